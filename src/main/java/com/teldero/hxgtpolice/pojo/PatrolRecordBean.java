/*
 * Wraps a list of PatrolRecord under recordlist, with a getter only.
 */
package com.teldero.hxgtpolice.pojo;

import java.util.List;

public class PatrolRecordBean {

    private List<PatrolRecord> recordlist;

    public List<PatrolRecord> getRecordlist() {
        return recordlist;
    }
}

/*
 * Holds a list of Community items under the iclist property, storing and returning the same
 * reference, which is null until set.
 */
package com.teldero.hxgtpolice.pojo;

import java.util.List;

public class CommunityBean {

    private List<Community> iclist;

    public List<Community> getIclist() {
        return iclist;
    }

    public void setIclist(List<Community> iclist) {
        this.iclist = iclist;
    }
}

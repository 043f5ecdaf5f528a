/*
 * Wraps a list of Notice under the field noticelist, with a getter only.
 */
package com.teldero.hxgtpolice.pojo;

import java.util.List;

public class NoticeBean {

    private List<Notice> noticelist;

    public List<Notice> getNoticelist() {
        return noticelist;
    }
}

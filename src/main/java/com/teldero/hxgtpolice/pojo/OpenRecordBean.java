/*
 * Holds a list of OpenRecord items in articlelist together with two paging ints, total_page and
 * total_pagesum. All three are independent properties with no check between them; unset ints read
 * 0 and the list reads null.
 */
package com.teldero.hxgtpolice.pojo;

import java.util.List;

public class OpenRecordBean {

    private int total_page;
    private int total_pagesum;
    private List<OpenRecord> articlelist;

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public int getTotal_pagesum() {
        return total_pagesum;
    }

    public void setTotal_pagesum(int total_pagesum) {
        this.total_pagesum = total_pagesum;
    }

    public List<OpenRecord> getArticlelist() {
        return articlelist;
    }

    public void setArticlelist(List<OpenRecord> articlelist) {
        this.articlelist = articlelist;
    }

}

/*
 * Read-only record of a title, a publishtime Date, and picture and link URL strings, with getters
 * only.
 */
package com.teldero.hxgtpolice.pojo;

import java.util.Date;

public class Notice {

    private String title;
    private Date publishtime;
    private String picUrl;
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public Date getPublishtime() {
        return publishtime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}

/*
 * Read-only record of one door event: doorname and username, a doortime Date, a typename,
 * thumbnail and bigpicture image strings, and an icon. All seven fields have getters and none has
 * a setter.
 */
package com.teldero.hxgtpolice.pojo;

import java.util.Date;

public class OpenRecord {

    private String doorname;
    private String username;
    private Date doortime;
    private String typename;
    private String thumbnail;
    private String bigpicture;
    private String icon;

    public String getDoorname() {
        return doorname;
    }

    public String getUsername() {
        return username;
    }

    public Date getDoortime() {
        return doortime;
    }

    public String getTypename() {
        return typename;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getBigpicture() {
        return bigpicture;
    }

    public String getIcon() {
        return icon;
    }
}

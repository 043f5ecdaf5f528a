/*
 * Describes one door entry by rkeid, doorid, doorname and doortypecn, and exposes the door name as
 * its display text through the IText interface.
 */
package com.teldero.hxgtpolice.pojo;

import com.alralor.dialog.IText;

public class Guard implements IText{

    private int rkeid;
    private String doorid;
    private String doorname;
    private String doortypecn;

    @Override
    public String getText() {
        return doorname;
    }

    public int getRkeid() {
        return rkeid;
    }

    public void setRkeid(int rkeid) {
        this.rkeid = rkeid;
    }

    public String getDoorid() {
        return doorid;
    }

    public void setDoorid(String doorid) {
        this.doorid = doorid;
    }

    public String getDoorname() {
        return doorname;
    }

    public void setDoorname(String doorname) {
        this.doorname = doorname;
    }

    public String getDoortypecn() {
        return doortypecn;
    }

    public void setDoortypecn(String doortypecn) {
        this.doortypecn = doortypecn;
    }
}

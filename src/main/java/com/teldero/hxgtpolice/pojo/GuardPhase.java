/*
 * Groups Guard entries under a phase name. rkenum is set independently of rkearr, and nothing here
 * ties the two together or guards against a null list.
 */
package com.teldero.hxgtpolice.pojo;

import java.util.List;

public class GuardPhase {

    private String phasename;
    private int rkenum;
    private List<Guard> rkearr;

    public String getPhasename() {
        return phasename;
    }

    public void setPhasename(String phasename) {
        this.phasename = phasename;
    }

    public int getRkenum() {
        return rkenum;
    }

    public void setRkenum(int rkenum) {
        this.rkenum = rkenum;
    }

    public List<Guard> getRkearr() {
        return rkearr;
    }

    public void setRkearr(List<Guard> rkearr) {
        this.rkearr = rkearr;
    }
}

/*
 * Holds the monitors for one phaseid. camerarr carries the Monitor entries and camernum is a count
 * set on its own; nothing here keeps the count equal to the list size.
 */
package com.teldero.hxgtpolice.pojo;

import java.util.List;

public class MonitorBean {

    private String phaseid;
    private int camernum;
    private List<Monitor> camerarr;

    public String getPhaseid() {
        return phaseid;
    }

    public void setPhaseid(String phaseid) {
        this.phaseid = phaseid;
    }

    public int getCamernum() {
        return camernum;
    }

    public void setCamernum(int camernum) {
        this.camernum = camernum;
    }

    public List<Monitor> getCamerarr() {
        return camerarr;
    }

    public void setCamerarr(List<Monitor> camerarr) {
        this.camerarr = camerarr;
    }
}

/*
 * Describes one entry identified by icid and icname, with a longitude and latitude pair and two
 * lists: PatrolPhase entries in phasearr and PatrolPoint entries in patrolarr. It is a plain
 * property holder with no validation, so both lists stay null until set.
 */
package com.teldero.hxgtpolice.pojo;

import java.util.List;

public class PatrolCommunity{

    private int icid;
    private String icname;
    /**
     * The coordinates are doubles stored as given with no range check, and an unset entry reads
     * 0.0, 0.0.
     */
    private double iclongitude;
    private double iclatitude;
    private List<PatrolPhase> phasearr;
    private List<PatrolPoint> patrolarr;

    public int getIcid() {
        return icid;
    }

    public void setIcid(int icid) {
        this.icid = icid;
    }

    public String getIcname() {
        return icname;
    }

    public void setIcname(String icname) {
        this.icname = icname;
    }

    public double getIclongitude() {
        return iclongitude;
    }

    public void setIclongitude(double iclongitude) {
        this.iclongitude = iclongitude;
    }

    public double getIclatitude() {
        return iclatitude;
    }

    public void setIclatitude(double iclatitude) {
        this.iclatitude = iclatitude;
    }

    public List<PatrolPhase> getPhasearr() {
        return phasearr;
    }

    public void setPhasearr(List<PatrolPhase> phasearr) {
        this.phasearr = phasearr;
    }

    public List<PatrolPoint> getPatrolarr() {
        return patrolarr;
    }

    public void setPatrolarr(List<PatrolPoint> patrolarr) {
        this.patrolarr = patrolarr;
    }
}

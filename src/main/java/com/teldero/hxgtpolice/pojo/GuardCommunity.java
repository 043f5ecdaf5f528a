/*
 * Groups GuardPhase entries under an icname. phasenum is stored apart from phasearr, and nothing
 * here keeps that count equal to the list size.
 */
package com.teldero.hxgtpolice.pojo;

import java.util.List;

public class GuardCommunity {

    private String icname;
    private int phasenum;
    private List<GuardPhase> phasearr;

    public String getIcname() {
        return icname;
    }

    public void setIcname(String icname) {
        this.icname = icname;
    }

    public int getPhasenum() {
        return phasenum;
    }

    public void setPhasenum(int phasenum) {
        this.phasenum = phasenum;
    }

    public List<GuardPhase> getPhasearr() {
        return phasearr;
    }

    public void setPhasearr(List<GuardPhase> phasearr) {
        this.phasearr = phasearr;
    }
}

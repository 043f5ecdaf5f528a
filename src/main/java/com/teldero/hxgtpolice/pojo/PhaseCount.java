/*
 * Eight read-only int counters, buildnum through newhighrisknum, each with only a getter. A field
 * that is never set reads as 0, Java's default for int. Nothing here sums or cross-checks them.
 */
package com.teldero.hxgtpolice.pojo;

public class PhaseCount {

    private int buildnum;
    private int ownernum;
    private int opendoornum;
    private int videomonitornum;
    private int tenantnum;
    private int newchecknum;
    private int newmoveaway;
    private int newhighrisknum;

    public int getBuildnum() {
        return buildnum;
    }

    public int getOwnernum() {
        return ownernum;
    }

    public int getOpendoornum() {
        return opendoornum;
    }

    public int getVideomonitornum() {
        return videomonitornum;
    }

    public int getTenantnum() {
        return tenantnum;
    }

    public int getNewchecknum() {
        return newchecknum;
    }

    public int getNewmoveaway() {
        return newmoveaway;
    }

    public int getNewhighrisknum() {
        return newhighrisknum;
    }
}

/*
 * Holds a flat set of integer counters, together with a station id, each with a plain getter and
 * setter and no logic or validation. Being primitive ints, every field reads as zero until it is
 * set, so a missing value cannot be told apart from a real zero. AreaCountBean wraps one instance
 * of this class.
 */
package com.teldero.hxgtpolice.pojo;

public class AreaCount{

    /**
     * No setter checks for negatives, so any int, including a negative one, is kept exactly as
     * given.
     */
    private int icnum;
    private int ownernum;
    private int tenantnum;
    private int highrisknum;
    private int newchecknum;
    private int newmoveaway;
    private int newhighrisknum;
    private int carnum;
    /**
     * stationid is kept next to the counters with no check on its range, and an unset id also
     * reads as zero.
     */
    private int stationid;
    private int rkenum;

    public int getStationid() {
        return stationid;
    }

    public void setStationid(int stationid) {
        this.stationid = stationid;
    }

    public int getIcnum() {
        return icnum;
    }

    public void setIcnum(int icnum) {
        this.icnum = icnum;
    }

    public int getOwnernum() {
        return ownernum;
    }

    public void setOwnernum(int ownernum) {
        this.ownernum = ownernum;
    }

    public int getTenantnum() {
        return tenantnum;
    }

    public void setTenantnum(int tenantnum) {
        this.tenantnum = tenantnum;
    }

    public int getHighrisknum() {
        return highrisknum;
    }

    public void setHighrisknum(int highrisknum) {
        this.highrisknum = highrisknum;
    }

    public int getNewchecknum() {
        return newchecknum;
    }

    public void setNewchecknum(int newchecknum) {
        this.newchecknum = newchecknum;
    }

    public int getNewmoveaway() {
        return newmoveaway;
    }

    public void setNewmoveaway(int newmoveaway) {
        this.newmoveaway = newmoveaway;
    }

    public int getNewhighrisknum() {
        return newhighrisknum;
    }

    public void setNewhighrisknum(int newhighrisknum) {
        this.newhighrisknum = newhighrisknum;
    }

    public int getCarnum() {
        return carnum;
    }

    public void setCarnum(int carnum) {
        this.carnum = carnum;
    }

    public int getRkenum() {
        return rkenum;
    }

    public void setRkenum(int rkenum) {
        this.rkenum = rkenum;
    }
}

/*
 * Describes one phase by phaseid and phasename, with a longitude and latitude point and an int
 * radius. Values are stored as given, with no checks.
 */
package com.teldero.hxgtpolice.pojo;

public class PatrolPhase{
    private int phaseid;
    private String phasename;
    private double phaselongitude;
    private double phaselatitude;
    /**
     * radius is an int, so a fractional value must be rounded before it is set; this class does
     * not fix the unit.
     */
    private int radius;

    public int getPhaseid() {
        return phaseid;
    }

    public void setPhaseid(int phaseid) {
        this.phaseid = phaseid;
    }

    public String getPhasename() {
        return phasename;
    }

    public void setPhasename(String phasename) {
        this.phasename = phasename;
    }

    public double getPhaselongitude() {
        return phaselongitude;
    }

    public void setPhaselongitude(double phaselongitude) {
        this.phaselongitude = phaselongitude;
    }

    public double getPhaselatitude() {
        return phaselatitude;
    }

    public void setPhaselatitude(double phaselatitude) {
        this.phaselatitude = phaselatitude;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}

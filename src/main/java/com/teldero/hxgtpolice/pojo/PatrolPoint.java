/*
 * A patrol point with an int patrolid, a patrolname, latitude and longitude as doubles, and an int
 * isclock. The name and both coordinates have setters and can be changed after the object exists;
 * patrolid and isclock stay read-only.
 */
package com.teldero.hxgtpolice.pojo;

public class PatrolPoint {

    private int patrolid;
    private String patrolname;
    private double latitude;
    private double longitude;
    private int isclock;

    public int getPatrolid() {
        return patrolid;
    }

    public String getPatrolname() {
        return patrolname;
    }

    public void setPatrolname(String patrolname) {
        this.patrolname = patrolname;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getIsclock() {
        return isclock;
    }
}

/*
 * A station's int id and its name, both read-only through getters.
 */
package com.teldero.hxgtpolice.pojo;

public class PoliceRoom {

    private int stationid;
    private String stationname;

    public int getStationid() {
        return stationid;
    }

    public String getStationname() {
        return stationname;
    }
}

/*
 * Wraps a list of PoliceRoom under stationArr, with a getter only.
 */
package com.teldero.hxgtpolice.pojo;

import java.util.List;

public class PoliceRoomBean {

    private List<PoliceRoom> stationArr;

    public List<PoliceRoom> getStationArr() {
        return stationArr;
    }
}

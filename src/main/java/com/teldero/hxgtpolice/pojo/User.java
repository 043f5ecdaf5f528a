/*
 * A user record: userid, realname, phone, icon, one current stationid and stationname, a
 * stationArr list of PoliceRoom, an ispatrol int, and platappkey and plattoken strings. Only icon
 * and the three station fields have setters, so those are the only parts a caller can change in
 * place.
 */
package com.teldero.hxgtpolice.pojo;

import java.util.List;

public class User {

    private int userid;
    private String realname;
    private String phone;
    private String icon;
    private int stationid;
    private String stationname;
    private List<PoliceRoom> stationArr;
    private int ispatrol;
    private String platappkey;
    private String plattoken;

    public int getUserid() {
        return userid;
    }

    public String getRealname() {
        return realname;
    }

    public String getPhone() {
        return phone;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getStationid() {
        return stationid;
    }

    /**
     * Setting stationid does not touch stationname or stationArr; set them together so the id and
     * the name keep matching.
     */
    public void setStationid(int stationid) {
        this.stationid = stationid;
    }

    public String getStationname() {
        return stationname;
    }

    public void setStationname(String stationname) {
        this.stationname = stationname;
    }

    public List<PoliceRoom> getStationArr() {
        return stationArr;
    }

    public void setStationArr(List<PoliceRoom> stationArr) {
        this.stationArr = stationArr;
    }

    public int getIspatrol() {
        return ispatrol;
    }

    public String getPlatappkey() {
        return platappkey;
    }

    public String getPlattoken() {
        return plattoken;
    }
}

/*
 * Carries one record (user id, icon, name, address and house strings, two int dates and a mobile
 * number) and can be passed between Android components as a Parcelable. A Parcel holds no field
 * names, so writeToParcel and the Parcel constructor must handle the eight fields in the same
 * order and with the same types. CREATOR rebuilds instances from that stream.
 */
package com.teldero.hxgtpolice.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Floater implements Parcelable{

    private int userid;
    private String icon;
    private String realname;
    private String addressstr;
    private String housename;
    /**
     * The two dates are stored as int rather than long, so they go through the Parcel with
     * writeInt and readInt, and a value beyond the int range cannot be held here.
     */
    private int checkdate;
    private int moveawaydate;
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getMoveawaydate() {
        return moveawaydate;
    }

    public void setMoveawaydate(int moveawaydate) {
        this.moveawaydate = moveawaydate;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAddressstr() {
        return addressstr;
    }

    public void setAddressstr(String addressstr) {
        this.addressstr = addressstr;
    }

    public String getHousename() {
        return housename;
    }

    public void setHousename(String housename) {
        this.housename = housename;
    }

    public int getCheckdate() {
        return checkdate;
    }

    public void setCheckdate(int checkdate) {
        this.checkdate = checkdate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userid);
        // writeString accepts null, so unset string fields come back as null after the round trip.
        dest.writeString(this.icon);
        dest.writeString(this.realname);
        dest.writeString(this.addressstr);
        dest.writeString(this.housename);
        dest.writeInt(this.checkdate);
        dest.writeInt(this.moveawaydate);
        dest.writeString(this.mobile);
    }

    public Floater() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A new field has to go at the
     * same position in both methods, or every later field is read from the wrong place.
     */
    protected Floater(Parcel in) {
        this.userid = in.readInt();
        this.icon = in.readString();
        this.realname = in.readString();
        this.addressstr = in.readString();
        this.housename = in.readString();
        this.checkdate = in.readInt();
        this.moveawaydate = in.readInt();
        this.mobile = in.readString();
    }

    public static final Parcelable.Creator<Floater> CREATOR = new Parcelable.Creator<Floater>() {
        @Override
        public Floater createFromParcel(Parcel source) {
            return new Floater(source);
        }

        @Override
        public Floater[] newArray(int size) {
            return new Floater[size];
        }
    };
}

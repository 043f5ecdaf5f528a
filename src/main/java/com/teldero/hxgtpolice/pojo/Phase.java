/*
 * Carries one phase by phaseid and phasename, with icid and icname values stored next to it, and
 * can be passed between Android components as a Parcelable. The four fields travel as int, String,
 * int, String. writeToParcel and the Parcel constructor both use that order, and CREATOR builds
 * instances from it.
 */
package com.teldero.hxgtpolice.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Phase implements Parcelable{
    private int icid;
    private String icname;
    private int phaseid;
    private String phasename;

    public String getIcname() {
        return icname;
    }

    public void setIcname(String icname) {
        this.icname = icname;
    }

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

    public int getIcid() {
        return icid;
    }

    public void setIcid(int icid) {
        this.icid = icid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order follows the field declarations, not the getter order, and the
        // constructor must read in this same sequence.
        dest.writeInt(this.icid);
        dest.writeString(this.icname);
        dest.writeInt(this.phaseid);
        dest.writeString(this.phasename);
    }

    public Phase() {
    }

    protected Phase(Parcel in) {
        this.icid = in.readInt();
        this.icname = in.readString();
        this.phaseid = in.readInt();
        this.phasename = in.readString();
    }

    public static final Parcelable.Creator<Phase> CREATOR = new Parcelable.Creator<Phase>() {
        @Override
        public Phase createFromParcel(Parcel source) {
            return new Phase(source);
        }

        @Override
        public Phase[] newArray(int size) {
            return new Phase[size];
        }
    };
}

/*
 * Carries a community's id, name and Phase list, and flattens them into a Parcel and back through
 * CREATOR.
 */
package com.teldero.hxgtpolice.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Parcelable so the picked community can be put in an Intent; write and read orders must match.
 */
public class Community implements Parcelable {

    private int icid;
    private String icname;
    private List<Phase> phasearr;

    public int getIcid() {
        return icid;
    }

    public String getIcname() {
        return icname;
    }

    public List<Phase> getPhasearr() {
        return phasearr;
    }

    public void setPhasearr(List<Phase> phasearr) {
        this.phasearr = phasearr;
    }

    @Override
    public int describeContents() {
        // Zero, because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as int, string, typed list; the Parcel constructor must read them in this same
        // order, because a Parcel stores no field names.
        dest.writeInt(this.icid);
        dest.writeString(this.icname);
        dest.writeTypedList(this.phasearr);
    }

    public Community() {
    }

    protected Community(Parcel in) {
        this.icid = in.readInt();
        this.icname = in.readString();
        // Phase.CREATOR rebuilds each element; a list written as null is read back as null.
        this.phasearr = in.createTypedArrayList(Phase.CREATOR);
    }

    public static final Parcelable.Creator<Community> CREATOR = new Parcelable.Creator<Community>() {
        @Override
        public Community createFromParcel(Parcel source) {
            return new Community(source);
        }

        @Override
        public Community[] newArray(int size) {
            return new Community[size];
        }
    };
}

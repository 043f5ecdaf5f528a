/*
 * Holds one monitor entry: build, unit and door names; cameraid, serialnumber, securitycode,
 * encryptpass and hddrecordercode strings; and storagetype, hddrecorderchannel and isonline ints.
 * It implements Parcelable so instances can be passed between Android components. writeToParcel
 * and the Parcel constructor mirror each other across all eleven fields, and CREATOR turns a
 * Parcel back into a Monitor.
 */
package com.teldero.hxgtpolice.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Monitor implements Parcelable{

    private String buildname;
    private String unitname;
    private String doorname;
    private String cameraid;
    private String serialnumber;
    private String securitycode;
    private String encryptpass;
    /**
     * storagetype and hddrecorderchannel are plain ints with no allowed values checked here, so
     * any int passes through the setters and the Parcel unchanged.
     */
    private int storagetype;
    private int hddrecorderchannel;
    private String hddrecordercode;
    /**
     * isonline is an int rather than a boolean, and an instance where it was never set reads 0.
     */
    private int isonline;

    public String getBuildname() {
        return buildname;
    }

    public void setBuildname(String buildname) {
        this.buildname = buildname;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public String getDoorname() {
        return doorname;
    }

    public void setDoorname(String doorname) {
        this.doorname = doorname;
    }

    public String getCameraid() {
        return cameraid;
    }

    public void setCameraid(String cameraid) {
        this.cameraid = cameraid;
    }

    public String getSerialnumber() {
        return serialnumber;
    }

    public void setSerialnumber(String serialnumber) {
        this.serialnumber = serialnumber;
    }

    public String getSecuritycode() {
        return securitycode;
    }

    public void setSecuritycode(String securitycode) {
        this.securitycode = securitycode;
    }

    public String getEncryptpass() {
        return encryptpass;
    }

    public void setEncryptpass(String encryptpass) {
        this.encryptpass = encryptpass;
    }

    public int getStoragetype() {
        return storagetype;
    }

    public void setStoragetype(int storagetype) {
        this.storagetype = storagetype;
    }

    public int getHddrecorderchannel() {
        return hddrecorderchannel;
    }

    public void setHddrecorderchannel(int hddrecorderchannel) {
        this.hddrecorderchannel = hddrecorderchannel;
    }

    public String getHddrecordercode() {
        return hddrecordercode;
    }

    public void setHddrecordercode(String hddrecordercode) {
        this.hddrecordercode = hddrecordercode;
    }

    public int getIsonline() {
        return isonline;
    }

    public void setIsonline(int isonline) {
        this.isonline = isonline;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: seven strings, then two ints, one string and one int.
        // The constructor must read in this same order because the Parcel stores no names.
        dest.writeString(this.buildname);
        dest.writeString(this.unitname);
        dest.writeString(this.doorname);
        dest.writeString(this.cameraid);
        dest.writeString(this.serialnumber);
        dest.writeString(this.securitycode);
        dest.writeString(this.encryptpass);
        dest.writeInt(this.storagetype);
        dest.writeInt(this.hddrecorderchannel);
        dest.writeString(this.hddrecordercode);
        dest.writeInt(this.isonline);
    }

    public Monitor() {
    }

    /**
     * Each read must match the type of the write at the same position. Swapping the reads of
     * hddrecorderchannel and hddrecordercode, for example, misreads that value and every one after
     * it.
     */
    protected Monitor(Parcel in) {
        this.buildname = in.readString();
        this.unitname = in.readString();
        this.doorname = in.readString();
        this.cameraid = in.readString();
        this.serialnumber = in.readString();
        this.securitycode = in.readString();
        this.encryptpass = in.readString();
        this.storagetype = in.readInt();
        this.hddrecorderchannel = in.readInt();
        this.hddrecordercode = in.readString();
        this.isonline = in.readInt();
    }

    /**
     * Android finds this field only through its public static final CREATOR name when it unparcels
     * a Monitor.
     */
    public static final Parcelable.Creator<Monitor> CREATOR = new Parcelable.Creator<Monitor>() {
        @Override
        public Monitor createFromParcel(Parcel source) {
            return new Monitor(source);
        }

        @Override
        public Monitor[] newArray(int size) {
            return new Monitor[size];
        }
    };
}

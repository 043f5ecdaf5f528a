/*
 * Holds one record tied to recordid, policeid and patrolid, with a user name and icon, a patrol
 * name and remark, a long clockdate, a photo count and a list of PatrolPhoto items. It is
 * Parcelable: writeToParcel emits the fields in a fixed order and the Parcel constructor reads
 * them back in that order. The photo list is nested through writeTypedList and
 * PatrolPhoto.CREATOR.
 */
package com.teldero.hxgtpolice.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PatrolRecord implements Parcelable{

    private int recordid;
    private int policeid;
    private int patrolid;
    private String username;
    private String icon;
    private String patrolname;
    private String patrolremark;
    /**
     * clockdate is the only long field, so it must use writeLong and readLong; using the int calls
     * here would misalign every field after it.
     */
    private long clockdate;
    /**
     * patrolpicnum is set and parcelled on its own, so it need not equal the size of
     * patrolpiclist. The list carries its own length in the Parcel.
     */
    private int patrolpicnum;
    private List<PatrolPhoto> patrolpiclist;

    public List<PatrolPhoto> getPatrolpiclist() {
        return patrolpiclist;
    }

    public void setPatrolpiclist(List<PatrolPhoto> patrolpiclist) {
        this.patrolpiclist = patrolpiclist;
    }

    public int getRecordid() {
        return recordid;
    }

    public void setRecordid(int recordid) {
        this.recordid = recordid;
    }

    public int getPoliceid() {
        return policeid;
    }

    public void setPoliceid(int policeid) {
        this.policeid = policeid;
    }

    public int getPatrolid() {
        return patrolid;
    }

    public void setPatrolid(int patrolid) {
        this.patrolid = patrolid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPatrolname() {
        return patrolname;
    }

    public void setPatrolname(String patrolname) {
        this.patrolname = patrolname;
    }

    public String getPatrolremark() {
        return patrolremark;
    }

    public void setPatrolremark(String patrolremark) {
        this.patrolremark = patrolremark;
    }

    public long getClockdate() {
        return clockdate;
    }

    public void setClockdate(long clockdate) {
        this.clockdate = clockdate;
    }

    public int getPatrolpicnum() {
        return patrolpicnum;
    }

    public void setPatrolpicnum(int patrolpicnum) {
        this.patrolpicnum = patrolpicnum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.recordid);
        dest.writeInt(this.policeid);
        dest.writeInt(this.patrolid);
        dest.writeString(this.username);
        dest.writeString(this.icon);
        dest.writeString(this.patrolname);
        dest.writeString(this.patrolremark);
        dest.writeLong(this.clockdate);
        dest.writeInt(this.patrolpicnum);
        // writeTypedList writes the element count first and then each PatrolPhoto's own fields; a
        // null list is written as a length of -1.
        dest.writeTypedList(this.patrolpiclist);
    }

    public PatrolRecord() {
    }

    protected PatrolRecord(Parcel in) {
        this.recordid = in.readInt();
        this.policeid = in.readInt();
        this.patrolid = in.readInt();
        this.username = in.readString();
        this.icon = in.readString();
        this.patrolname = in.readString();
        this.patrolremark = in.readString();
        this.clockdate = in.readLong();
        this.patrolpicnum = in.readInt();
        // createTypedArrayList reads that count and builds each element with PatrolPhoto.CREATOR
        // into a new ArrayList. It returns null when a null list was written, so patrolpiclist can
        // be null after unparceling.
        this.patrolpiclist = in.createTypedArrayList(PatrolPhoto.CREATOR);
    }

    public static final Parcelable.Creator<PatrolRecord> CREATOR = new Parcelable.Creator<PatrolRecord>() {
        @Override
        public PatrolRecord createFromParcel(Parcel source) {
            return new PatrolRecord(source);
        }

        @Override
        public PatrolRecord[] newArray(int size) {
            return new PatrolRecord[size];
        }
    };
}

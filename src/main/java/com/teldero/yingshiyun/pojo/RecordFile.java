/*
 * Holds one recording, as a device file or a cloud file, together with the device serial and
 * channel it belongs to, and can be passed between Android components as a Parcelable.
 * CameraPlayer.startPlayback uses the device file first and the cloud file otherwise.
 */
package com.teldero.yingshiyun.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

public class RecordFile implements Parcelable {

    private EZDeviceRecordFile deviceRecordFile;
    private EZCloudRecordFile cloudRecordFile;
    private String deviceSerial;
    private int channelNo;

    public RecordFile() {
    }

    public EZDeviceRecordFile getDeviceRecordFile() {
        return deviceRecordFile;
    }

    public void setDeviceRecordFile(EZDeviceRecordFile deviceRecordFile) {
        this.deviceRecordFile = deviceRecordFile;
    }

    /**
     * There is no setter, so the cloud file is set only when reading from a Parcel.
     */
    public EZCloudRecordFile getCloudRecordFile() {
        return cloudRecordFile;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor; changing one
        // without the other misreads every field that follows.
        dest.writeParcelable(this.deviceRecordFile, flags);
        dest.writeParcelable(this.cloudRecordFile, flags);
        dest.writeString(this.deviceSerial);
        dest.writeInt(this.channelNo);
    }

    protected RecordFile(Parcel in) {
        // Each nested file is read with its own class's loader. A null written by writeParcelable
        // reads back as null, so either file may be absent after unparcelling.
        this.deviceRecordFile = in.readParcelable(EZDeviceRecordFile.class.getClassLoader());
        this.cloudRecordFile = in.readParcelable(EZCloudRecordFile.class.getClassLoader());
        this.deviceSerial = in.readString();
        this.channelNo = in.readInt();
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel; it delegates to the Parcel
     * constructor and allocates arrays for bulk reads.
     */
    public static final Parcelable.Creator<RecordFile> CREATOR = new Parcelable.Creator<RecordFile>() {
        @Override
        public RecordFile createFromParcel(Parcel source) {
            return new RecordFile(source);
        }

        @Override
        public RecordFile[] newArray(int size) {
            return new RecordFile[size];
        }
    };
}

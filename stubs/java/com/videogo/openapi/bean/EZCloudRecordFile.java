package com.videogo.openapi.bean;

import android.os.Parcel;

import java.util.Calendar;

/** Stand-in for the EZVIZ SDK's EZCloudRecordFile: a cloud recording, from its start to its end time. */
public class EZCloudRecordFile extends EZDeviceRecordFile {

    public EZCloudRecordFile(Calendar startTime, Calendar endTime) {
        super(startTime, endTime);
    }

    public static final Creator<EZCloudRecordFile> CREATOR = new Creator<EZCloudRecordFile>() {
        @Override
        public EZCloudRecordFile createFromParcel(Parcel source) {
            return new EZCloudRecordFile(readTime(source), readTime(source));
        }

        @Override
        public EZCloudRecordFile[] newArray(int size) {
            return new EZCloudRecordFile[size];
        }
    };
}

package com.videogo.openapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/** Stand-in for the EZVIZ SDK's EZCloudRecordFile: a cloud recording, from its start to its end time. */
public class EZCloudRecordFile implements Parcelable {

    private Calendar startTime;
    private Calendar endTime;

    public EZCloudRecordFile(Calendar startTime, Calendar endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTime.getTimeInMillis());
        dest.writeLong(endTime.getTimeInMillis());
    }

    private static Calendar readTime(Parcel in) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(in.readLong());
        return calendar;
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

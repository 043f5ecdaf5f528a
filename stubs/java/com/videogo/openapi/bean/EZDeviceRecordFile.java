/*
 * Parcels just the start and end instants as millisecond longs, in that order; reading rebuilds
 * each as a default-zone Calendar.
 */
package com.videogo.openapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/** Stand-in for the EZVIZ SDK's EZDeviceRecordFile: a recording on the device's storage, from its start to its end time. */
public class EZDeviceRecordFile implements Parcelable {

    private Calendar startTime;
    private Calendar endTime;

    public EZDeviceRecordFile(Calendar startTime, Calendar endTime) {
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

    public static final Creator<EZDeviceRecordFile> CREATOR = new Creator<EZDeviceRecordFile>() {
        @Override
        public EZDeviceRecordFile createFromParcel(Parcel source) {
            return new EZDeviceRecordFile(readTime(source), readTime(source));
        }

        @Override
        public EZDeviceRecordFile[] newArray(int size) {
            return new EZDeviceRecordFile[size];
        }
    };
}

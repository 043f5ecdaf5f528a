package com.videogo.openapi.bean;

import java.util.Calendar;

/** Stand-in for the EZVIZ SDK's EZCloudRecordFile: a cloud recording, from its start to its end time. */
public class EZCloudRecordFile extends EZDeviceRecordFile {

    public EZCloudRecordFile(Calendar startTime, Calendar endTime) {
        super(startTime, endTime);
    }
}

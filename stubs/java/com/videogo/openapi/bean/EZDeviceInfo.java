package com.videogo.openapi.bean;

/** Stand-in for the EZVIZ SDK's EZDeviceInfo: a device as read from ezviz/devices.json. */
public class EZDeviceInfo {

    private String deviceSerial;
    /** 1 在线 2 离线 */
    private int status;
    private boolean supportPTZ;
    private int cameraNum;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSupportPTZ() {
        return supportPTZ;
    }

    public int getCameraNum() {
        return cameraNum;
    }
}

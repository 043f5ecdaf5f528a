package com.baidu.location;

import android.location.Location;

/** Stand-in for the Baidu location SDK's BDLocation: one fix with its address (null if unknown). */
public class BDLocation {
    private final Location fix;
    private final String addrStr;

    BDLocation(Location fix, String addrStr) {
        this.fix = fix;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return fix.getLatitude();
    }

    public double getLongitude() {
        return fix.getLongitude();
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return fix.getAccuracy();
    }

    public String getAddrStr() {
        return addrStr;
    }
}

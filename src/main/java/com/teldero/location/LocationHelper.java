/*
 * Static wrapper around a single Baidu LocationClient. init must run before any other method,
 * because each of them calls straight into the client field and would fail on null.
 */
package com.teldero.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;

/**
 * 定位工具：全应用共用一个百度 LocationClient，由 Application 调用 init 创建
 */
public class LocationHelper {
    private static LocationClient client;

    public static void init(Context context) {
        // Uses the application context, so the client holds no Activity. Calling init again
        // replaces the client without moving any listeners to the new one.
        client = new LocationClient(context.getApplicationContext());
    }

    public static void registerListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public static void unregisterListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public static void start() {
        client.start();
    }

    public static void stop() {
        client.stop();
    }
}

/*
 * start registers the same listener for each provider present and does nothing while already
 * started. stop removes that listener and clears the flag, which also drops fixes still being
 * geocoded. Listeners are copied before each dispatch, so one may unregister during its own call.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Baidu location SDK's LocationClient: while started, fixes come from Android's
 * LocationManager (GPS and network providers, plus the newest last known fix at start); each gets
 * its address from Android's Geocoder off the main thread and goes to the listeners on the main thread.
 */
public class LocationClient {
    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Executor geocoding = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "LocationClient");
        t.setDaemon(true);
        return t;
    });
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final LocationListener updates = this::deliver;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        Location last = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.getAllProviders().contains(provider)) {
                manager.requestLocationUpdates(provider, 1000, 0, updates, Looper.getMainLooper());
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
        }
        if (last != null) {
            deliver(last);
        }
    }

    public void stop() {
        if (started) {
            started = false;
            manager.removeUpdates(updates);
        }
    }

    private void deliver(Location fix) {
        geocoding.execute(() -> {
            BDLocation location = new BDLocation(fix, address(fix));
            main.post(() -> {
                // 停止后到达的定位不再分发
                if (started) {
                    for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                        listener.onReceiveLocation(location);
                    }
                }
            });
        });
    }

    private String address(Location fix) {
        try {
            List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                return found.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            // 没有地理编码服务(或网络)时没有地址
        }
        return null;
    }
}

/*
 * Stand-in for com.baidu.location.LocationClient (Baidu location SDK, not served by any registry).
 * There is no positioning hardware: the position comes from the Java system property
 * "stub.location", "longitude,latitude" in BD-09 (the form of the server's signLongitudeLatitude),
 * default "116.404,39.915", and is reported as bd09ll whatever coordinate type was asked for,
 * with loc type 161 (network fix). "stub.location=off" gives loc type 167 (failure).
 * Fixes are delivered on the main thread, once or every scan span.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                l.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            } else {
                started = false;
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(locate);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
    }

    private static BDLocation currentLocation() {
        String setting = System.getProperty("stub.location", "116.404,39.915");
        try {
            String[] parts = setting.split(",");
            double lon = Double.parseDouble(parts[0].trim());
            double lat = Double.parseDouble(parts[1].trim());
            return new BDLocation(BDLocation.TypeNetWorkLocation, lat, lon);
        } catch (RuntimeException e) {
            return new BDLocation(BDLocation.TypeServerError, 0, 0);
        }
    }
}

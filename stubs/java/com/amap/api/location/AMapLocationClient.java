/*
 * Stand-in for com.amap.api.location.AMapLocationClient (AMap location SDK, not served by any
 * registry). There is no positioning hardware: the position comes from the Java system property
 * "stub.location", "longitude,latitude" in BD-09 (the form of the server's signLongitudeLatitude),
 * default "116.404,39.915". It is converted to GCJ-02 as AMap would report it. "stub.location.name"
 * gives the POI name (default "模拟位置"). "stub.location=off" makes every fix fail (error code 12).
 * Fixes are delivered on the main thread, once or every option interval.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (listener != null) {
                listener.onLocationChanged(currentLocation());
            }
            if (option.onceLocation) {
                started = false;
            } else if (started) {
                handler.postDelayed(this, Math.max(1000, option.interval));
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(locate);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    static AMapLocation currentLocation() {
        String setting = System.getProperty("stub.location", "116.404,39.915");
        String name = System.getProperty("stub.location.name", "模拟位置");
        try {
            String[] parts = setting.split(",");
            double bdLon = Double.parseDouble(parts[0].trim());
            double bdLat = Double.parseDouble(parts[1].trim());
            // BD-09 to GCJ-02
            double xPi = Math.PI * 3000.0 / 180.0;
            double x = bdLon - 0.0065;
            double y = bdLat - 0.006;
            double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
            double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
            return new AMapLocation(0, "success", z * Math.sin(theta), z * Math.cos(theta), name);
        } catch (RuntimeException e) {
            return new AMapLocation(12, "定位失败: stub.location=" + setting, 0, 0, null);
        }
    }
}

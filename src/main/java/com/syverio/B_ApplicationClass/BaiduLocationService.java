/*
 * Wraps a Baidu LocationClient set up for bd09ll coordinates with GPS enabled and a scan span of
 * zero, so each start produces a single fix. That fix is delivered to the listener registered
 * beforehand, and stop ends the client's locating.
 */
package com.syverio.B_ApplicationClass;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.syverio.B_ReceiverAndListener.BDLocationListener;

/**
 * 百度定位服务：bd09ll 坐标，每次 start 只定位一次。
 */
public class BaiduLocationService {
    private LocationClient client;

    public BaiduLocationService(Context context) {
        client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        option.setScanSpan(0);//0 表示只定位一次
        client.setLocOption(option);
    }

    public void registerLocationListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}

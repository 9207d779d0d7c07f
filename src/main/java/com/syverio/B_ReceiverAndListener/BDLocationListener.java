/*
 * Receives Baidu location callbacks and copies latitude and longitude into the shared common
 * fields for GPS, network or offline fixes, then asks BaseApplication to stop locating. Any other
 * location type is only logged, and the shared coordinates keep their earlier values.
 */
package com.syverio.B_ReceiverAndListener;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.common;

/**
 * 百度定位结果：有效时记下经纬度并停止定位（下次 startBaiduLocateOnce 再重新定位）。
 */
public class BDLocationListener implements com.baidu.location.BDLocationListener {
    private static final String TAG = BDLocationListener.class.getSimpleName();

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null result leaves the stored coordinates untouched and does not stop locating.
        if (location == null) {
            return;
        }
        int locType = location.getLocType();
        // GPS定位、网络定位、离线定位算成功，其他都是定位失败
        if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
                || locType == BDLocation.TypeOffLineLocation) {
            common.mLatitudeMessage = location.getLatitude();
            common.mLongitudeMessage = location.getLongitude();
            Log.i(TAG, "定位成功: " + common.mLatitudeMessage + "," + common.mLongitudeMessage);
            BaseApplication.stopBaiduLocate();
        } else {
            Log.i(TAG, "定位失败, locType: " + locType);
        }
    }
}

/*
 * Stand-in for com.baidu.location.LocationClientOption (Baidu location SDK, not served by any
 * registry). Only the scan span changes what the stand-in client does (below 1000 ms: one fix).
 */
package com.baidu.location;

public class LocationClientOption {

    int scanSpan = 0;

    public void setCoorType(String coorType) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}

/*
 * Stand-in for com.amap.api.location.DPoint (AMap location SDK, not served by any registry).
 */
package com.amap.api.location;

public class DPoint {

    final double latitude;
    final double longitude;

    public DPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

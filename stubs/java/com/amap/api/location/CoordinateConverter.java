/*
 * Stand-in for com.amap.api.location.CoordinateConverter (AMap location SDK, not served by any
 * registry): great-circle distance between two points.
 */
package com.amap.api.location;

public class CoordinateConverter {

    /** Distance in metres (haversine on a sphere of radius 6371 km). */
    public static float calculateLineDistance(DPoint start, DPoint end) {
        double lat1 = Math.toRadians(start.latitude);
        double lat2 = Math.toRadians(end.latitude);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(end.longitude - start.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (float) (6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }
}

/*
 * Converts a coordinate by removing a fixed offset, adjusting its polar radius and angle with
 * small sine and cosine terms, and rebuilding longitude and latitude from them.
 */
package com.syverio.Utils;

/**
 * 坐标系转换
 */
public class GPSConverterUtils {

	/**
	 * Pi scaled by 3000/180, used as the frequency inside both correction terms.
	 */
	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	/**
	 * 百度坐标（BD-09）转火星坐标（GCJ-02，高德使用）
	 */
	public static GPS bd09_To_Gcj02(double bd_lat, double bd_lon) {
		double x = bd_lon - 0.0065;
		double y = bd_lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		double gg_lon = z * Math.cos(theta);
		double gg_lat = z * Math.sin(theta);
		// The GPS constructor takes latitude first, so the arguments go in as (lat, lon).
		return new GPS(gg_lat, gg_lon);
	}
}

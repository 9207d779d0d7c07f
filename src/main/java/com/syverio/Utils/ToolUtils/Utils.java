/*
 * Miscellaneous helpers: the app's storage root path in common, the installed version code and
 * name, the great-circle distance between two coordinates, and sending text through a mail app.
 */
package com.syverio.Utils.ToolUtils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.syverio.common;

/**
 * 杂项工具
 */
public class Utils {
    /** 地球半径（米） */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * 设置 app 在外部存储中的根目录，末尾带 "/"
     */
    public static void setAppRootPath() {
        // The leading dot in the folder name hides it from file browsers that follow the dot-file
        // convention.
        common.appRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.sample_inc/";
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 0 is returned when the package cannot be found.
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 两个经纬度之间的距离（米）
     */
    public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lon1) - Math.toRadians(lon2);
        // Haversine formula on a sphere of EARTH_RADIUS. Two equator points 1° of longitude apart
        // give a = 0 and b ≈ 0.017453. s ≈ 0.017453, so the distance ≈ 111,319 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }

    /**
     * 调用手机上的邮件应用发送日志
     */
    public static void sendMail(String subject, String content) {
        // ACTION_SENDTO with a bare "mailto:" URI restricts the chooser to apps that handle email.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // Needed because the activity is started from common.applicationContext, not from an
        // Activity; that field must be set before this is called.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            common.applicationContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ViewUtil.toast(common.applicationContext, "没有可用的邮件应用");
        }
    }
}

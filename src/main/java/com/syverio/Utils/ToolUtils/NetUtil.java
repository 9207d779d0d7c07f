/*
 * Network helpers for the app: a logging shortcut, switching the global server addresses in common
 * between a school's local and remote deployment, reading the Wi-Fi MAC address, and classifying
 * the active connection. setLocalOrRemoteAddr reads the connection settings stored through SPUtil,
 * writes the web, TCP and FTP fields of common, and then has BaseApplication rebuild its
 * interfaces. getAndroid456MacAddress reads the wlan0 interface first and falls back to
 * getMacAdress.
 */
package com.syverio.Utils.ToolUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.common;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络相关工具：日志、服务器地址、MAC 地址、网络类型
 */
public class NetUtil {

    /**
     * String.valueOf turns a null msg into the text "null", so Log.i always receives a message.
     */
    public static void debugger(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * 按登录时选择的本地部署（1）或远程部署（2），用所选学校的连接设置（ChooseSchoolActivity 存在 SPUtil 中）
     * 设置 WebSite、nWebSite、TCP 和 FTP 地址。还没有选择过学校时保持默认值。
     */
    public static void setLocalOrRemoteAddr(int localOrRemote) {
        // Any value other than 1 selects the remote keys, so both 2 and 0 read keys such as
        // "remoteWebSitePort" and "nRemoteWebPort".
        String side = localOrRemote == 1 ? "local" : "remote";
        String nSide = localOrRemote == 1 ? "nLocal" : "nRemote";
        String webIp = SPUtil.getStringValue(side + "WebSiteWithOutPort");
        // An empty stored host leaves every address in common at its previous value.
        if (TextUtils.isEmpty(webIp)) {
            debugger("NetUtil", "还没有选择学校，使用默认地址");
            return;
        }
        common.WebSite = "http://" + webIp + ":" + SPUtil.getStringValue(side + "WebSitePort");
        common.nWebSite = "http://" + SPUtil.getStringValue(nSide + "WebIp") + ":"
                + SPUtil.getStringValue(nSide + "WebPort") + "/";
        common.TCPWebSite = SPUtil.getStringValue(side + "TCPWebSite");
        // If the stored port text is not a decimal integer, Integer.parseInt throws
        // NumberFormatException and the fields assigned after this line keep their old values.
        common.TCPPort = Integer.parseInt(SPUtil.getStringValue(side + "TCPPort"));
        // FTP 与网站在同一台服务器上
        common.ftpWebSite = webIp;
        common.FTPPort = Integer.parseInt(SPUtil.getStringValue(side + "FTPPort"));
        debugger("NetUtil", "WebSite:" + common.WebSite + " nWebSite:" + common.nWebSite + " TCP:"
                + common.TCPWebSite + ":" + common.TCPPort + " FTP:" + common.ftpWebSite + ":" + common.FTPPort);
        // 启动之后切换了学校或部署方式时，接口要按新的地址重新生成
        BaseApplication app = BaseApplication.getInstance();
        // Interfaces are rebuilt only when they already exist; if none exist yet, nothing is built
        // here.
        if (app != null && app.getInterfaces() != null) {
            app.initInterfaces();
        }
    }

    public static String getMacAdress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getMacAddress() == null) {
            return "";
        }
        return info.getMacAddress();
    }

    /**
     * Android 6.0 以上 WifiInfo 拿不到真实 MAC，从 wlan0 网卡读取；读不到时用 WifiInfo 的，仍没有返回 ""
     */
    public static String getAndroid456MacAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0, compared ignoring case, is read; every other
                // interface is skipped.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    // An absent or empty hardware address stops the search and drops to the
                    // WifiInfo fallback.
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(":");
                    // Masking with 0xff gives 0..255, printed as two lowercase hex digits joined
                    // by colons; bytes 0x0A and 0xFF give "0a:ff".
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on any exception or when no usable wlan0 address was found.
        return getMacAdress(context);
    }

    /**
     * 网络类型：0 没有网络，1 WIFI，2 手机网络
     */
    public static int getAPNType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return 0;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 2;
        }
        // A connected network of any other type is also reported as 0, the same as no network.
        return 0;
    }
}

/*
 * Stand-in for com.uuzuche.lib_zxing.activity.ZXingLibrary (QR scanner library, not served by any
 * registry). The real call measures the screen for the camera preview; the stand-in scanner has
 * no preview, so there is nothing to set up.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    public static void initDisplayOpinion(Context context) {
    }
}

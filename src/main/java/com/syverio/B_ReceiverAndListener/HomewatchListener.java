/*
 * Reacts to Home-key events from HomeWatcher: a Home press marks the app as not in front through
 * common.isOnFrontOfApp, and a recent-apps press is only logged.
 */
package com.syverio.B_ReceiverAndListener;

import android.util.Log;

import com.syverio.common;

/**
 * Home 键监听：按下 Home 键后 app 不在前台。
 */
public class HomewatchListener {
    private static final String TAG = HomewatchListener.class.getSimpleName();

    public void onHomePressed() {
        Log.i(TAG, "按下了Home键");
        common.isOnFrontOfApp = false;
    }

    public void onHomeLongPressed() {
        Log.i(TAG, "长按Home键（最近任务）");
    }
}

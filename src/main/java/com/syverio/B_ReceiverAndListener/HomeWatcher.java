/*
 * Listens for the system broadcast sent when system dialogs close and turns its reason extra into
 * calls on a HomewatchListener: "homekey" calls onHomePressed and "recentapps" calls
 * onHomeLongPressed. setOnHomeKeyPressListener must run before start, because only that method
 * creates the receiver that start registers.
 */
package com.syverio.B_ReceiverAndListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 通过 ACTION_CLOSE_SYSTEM_DIALOGS 广播监听 Home 键。
 */
public class HomeWatcher {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    private Context mContext;
    private IntentFilter mFilter;
    private HomewatchListener mListener;
    private InnerReceiver mReceiver;

    public HomeWatcher(Context context) {
        mContext = context;
        mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setOnHomeKeyPressListener(HomewatchListener listener) {
        mListener = listener;
        mReceiver = new InnerReceiver();
    }

    public void start() {
        // Without a listener the receiver is still null, so start registers nothing.
        if (mReceiver != null) {
            mContext.registerReceiver(mReceiver, mFilter);
        }
    }

    class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                return;
            }
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // The broadcast also fires for other reasons; a missing reason or listener ends
            // handling here, and reasons other than the two below fall through with no call.
            if (reason == null || mListener == null) {
                return;
            }
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                mListener.onHomePressed();
            } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                mListener.onHomeLongPressed();
            }
        }
    }
}

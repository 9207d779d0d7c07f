/*
 * Each message is logged with its sender id and the left count the library passes in; no message
 * content is read or stored here.
 */
package com.syverio.B_ReceiverAndListener;

import android.util.Log;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * 融云消息接收：只记日志，返回 false 交给融云自己处理（通知栏提醒等）。
 */
public class RongMessageReceiveListener implements RongIMClient.OnReceiveMessageListener {
    private static final String TAG = RongMessageReceiveListener.class.getSimpleName();

    @Override
    public boolean onReceived(Message message, int left) {
        Log.i(TAG, "收到融云消息，来自 " + message.getSenderUserId() + "，剩余未接收条数: " + left);
        return false;
    }
}

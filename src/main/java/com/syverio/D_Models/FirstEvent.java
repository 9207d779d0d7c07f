/*
 * Carries a message between screens. The fields are set only in the constructors and there are no
 * setters, so an event cannot change after it is built. Each constructor leaves the fields it does
 * not take as null.
 */
package com.syverio.D_Models;

import android.os.Bundle;

/**
 * 页面之间通过 com.ypy EventBus 传递的事件：msgType 说明事件类型，msg 为内容。
 */
public class FirstEvent {
    private String msg;
    private String msgType;
    private String msgDetail;
    private Bundle bundle;

    /**
     * Both msgDetail and bundle stay null with this constructor.
     */
    public FirstEvent(String msg, String msgType) {
        this.msg = msg;
        this.msgType = msgType;
    }

    public FirstEvent(String msg, String msgType, String msgDetail) {
        this.msg = msg;
        this.msgType = msgType;
        this.msgDetail = msgDetail;
    }

    /**
     * 带筛选条件的事件（学习统计筛选）。
     */
    public FirstEvent(String msgType, Bundle bundle) {
        // msg and msgDetail stay null, so receivers of this form read only getMsgType and
        // getBundle.
        this.msgType = msgType;
        this.bundle = bundle;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getMsgDetail() {
        return msgDetail;
    }

    public Bundle getBundle() {
        return bundle;
    }
}

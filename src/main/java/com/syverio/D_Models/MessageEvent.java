/*
 * Carries a message with either a count or a target string.
 */
package com.syverio.D_Models;

/**
 * 签到系统通过 org.greenrobot EventBus 传递的事件：倒计时（time 为剩余秒数）或刷新/关闭通知。
 */
public class MessageEvent {
    private String msg;
    private String target;
    public int time;

    public MessageEvent(String msg, int time) {
        this.msg = msg;
        this.time = time;
    }

    /**
     * Leaves time at 0, the same value a finished countdown could carry.
     */
    public MessageEvent(String msg, String target) {
        this.msg = msg;
        this.target = target;
    }

    public String getMsg() {
        return msg;
    }
}

/*
 * Stand-in for com.baidu.idl.face.platform.LivenessTypeEnum (Baidu face SDK, not served by any
 * registry): the liveness actions.
 */
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye("眨眨眼"), HeadDown("缓慢低头");

    private final String tip;

    LivenessTypeEnum(String tip) {
        this.tip = tip;
    }

    /** What the user is asked to do. */
    public String getTip() {
        return tip;
    }
}

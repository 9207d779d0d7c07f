/*
 * Stand-in for com.baidu.idl.face.platform.FaceConfig (Baidu face SDK, not served by any
 * registry): the detection settings. The stand-in liveness screen uses only the action list and
 * the random-action settings; the quality thresholds are kept and not used.
 */
package com.baidu.idl.face.platform;

import java.util.ArrayList;
import java.util.List;

public class FaceConfig {

    List<LivenessTypeEnum> livenessTypeList = new ArrayList<LivenessTypeEnum>();
    boolean livenessRandom = true;
    int livenessRandomCount = 3;
    float blurnessValue;
    float brightnessValue;
    int cropFaceValue;
    int headPitchValue;
    int headRollValue;
    int headYawValue;
    int minFaceSize;
    float notFaceValue;
    float occlusionValue;
    boolean checkFaceQuality;

    public void setLivenessTypeList(List<LivenessTypeEnum> livenessTypeList) {
        this.livenessTypeList = livenessTypeList;
    }

    public void setLivenessRandom(boolean livenessRandom) {
        this.livenessRandom = livenessRandom;
    }

    public void setLivenessRandomCount(int livenessRandomCount) {
        this.livenessRandomCount = livenessRandomCount;
    }

    public void setBlurnessValue(float blurnessValue) {
        this.blurnessValue = blurnessValue;
    }

    public void setBrightnessValue(float brightnessValue) {
        this.brightnessValue = brightnessValue;
    }

    public void setCropFaceValue(int cropFaceValue) {
        this.cropFaceValue = cropFaceValue;
    }

    public void setHeadPitchValue(int headPitchValue) {
        this.headPitchValue = headPitchValue;
    }

    public void setHeadRollValue(int headRollValue) {
        this.headRollValue = headRollValue;
    }

    public void setHeadYawValue(int headYawValue) {
        this.headYawValue = headYawValue;
    }

    public void setMinFaceSize(int minFaceSize) {
        this.minFaceSize = minFaceSize;
    }

    public void setNotFaceValue(float notFaceValue) {
        this.notFaceValue = notFaceValue;
    }

    public void setOcclusionValue(float occlusionValue) {
        this.occlusionValue = occlusionValue;
    }

    public void setCheckFaceQuality(boolean checkFaceQuality) {
        this.checkFaceQuality = checkFaceQuality;
    }

    /** The actions of one check: the list, or a random pick of livenessRandomCount of it. */
    public List<LivenessTypeEnum> getLivenessActions() {
        List<LivenessTypeEnum> actions = new ArrayList<LivenessTypeEnum>(livenessTypeList);
        if (livenessRandom) {
            java.util.Collections.shuffle(actions);
            while (actions.size() > livenessRandomCount) {
                actions.remove(actions.size() - 1);
            }
        }
        return actions;
    }
}

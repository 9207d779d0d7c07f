/*
 * Stand-in for com.baidu.idl.face.platform.FaceSDKManager (Baidu face SDK, not served by any
 * registry): holds the licence names and the FaceConfig for the stand-in liveness screen. The
 * licence is not checked.
 */
package com.baidu.idl.face.platform;

import android.content.Context;

public class FaceSDKManager {

    private static final FaceSDKManager instance = new FaceSDKManager();

    private FaceConfig faceConfig = new FaceConfig();

    private FaceSDKManager() {
    }

    public static FaceSDKManager getInstance() {
        return instance;
    }

    public void initialize(Context context, String licenseId, String licenseFileName) {
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }
}

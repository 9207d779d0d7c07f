/*
 * Stand-in for com.baidu.idl.face.platform.FaceStatusEnum (Baidu face SDK, not served by any
 * registry): how a liveness check ended.
 */
package com.baidu.idl.face.platform;

public enum FaceStatusEnum {
    OK, Error_DetectTimeout, Error_LivenessTimeout, Error_Timeout
}

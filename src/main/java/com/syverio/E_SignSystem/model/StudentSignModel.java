/*
 * Response wrapper holding only a code and a message, both read-only and filled by
 * deserialization.
 */
package com.syverio.E_SignSystem.model;

/**
 * 学生签到接口的返回：code 为 200 表示签到成功，否则 message 为原因
 */

public class StudentSignModel {

    private int code;

    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Response wrapper for one day's sign records, holding an integer code, a message and a payload.
 * None of these has a setter, so they are filled by deserialization.
 */
package com.syverio.E_SignSystem.model;

import com.syverio.E_SignSystem.bean.StudentSignListModelDataBean;

/**
 * 查询学生某天签到信息接口的返回
 */

public class StudentSignListModel {

    private int code;

    private String message;

    private StudentSignListModelDataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public StudentSignListModelDataBean getData() {
        return data;
    }
}

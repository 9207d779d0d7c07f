/*
 * Response wrapper holding an integer status code and a payload. It has no setters, so both come
 * from deserialization, and data stays null if absent.
 */
package com.syverio.E_SignSystem.model;

import com.syverio.E_SignSystem.bean.QueryStuOnceDetailsBean;

/**
 * 查询单次课程考勤信息接口的返回
 */

public class QueryStuOnceDetailsModel {

    private int code;

    private QueryStuOnceDetailsBean data;

    public int getCode() {
        return code;
    }

    public QueryStuOnceDetailsBean getData() {
        return data;
    }
}

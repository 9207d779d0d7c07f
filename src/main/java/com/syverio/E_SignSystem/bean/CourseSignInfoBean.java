/*
 * Read-only holder with no setter, so signStatus comes only from deserialization and stays a
 * string code.
 */
package com.syverio.E_SignSystem.bean;

/**
 * 一次签到的结果（StudentSignListBean.detailsList 的元素）
 * signStatus：未签到-0，迟到-1，早退-2，请假-3/4/6，旷课-5，已签到-9
 */

public class CourseSignInfoBean {

    private String signStatus;

    public String getSignStatus() {
        return signStatus;
    }

}

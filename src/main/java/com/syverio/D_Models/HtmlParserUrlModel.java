/*
 * Holds one parsed address together with the course, plan and user keys it was filed under. It is
 * a plain mutable bean: each getter returns what the matching setter last stored, or null before
 * any set.
 */
package com.syverio.D_Models;

/**
 * 教材页面中解析出的资源地址（HtmlParserUrlTable）。
 */
public class HtmlParserUrlModel {
    /**
     * back1 through back3 are spare text slots with no meaning fixed here, so every writer and
     * reader must share one convention for them.
     */
    private String back1;
    private String back2;
    private String back3;
    private String courseId;
    private String planId;
    private String url;
    private String userid;

    public String getBack1() {
        return back1;
    }

    public void setBack1(String back1) {
        this.back1 = back1;
    }

    public String getBack2() {
        return back2;
    }

    public void setBack2(String back2) {
        this.back2 = back2;
    }

    public String getBack3() {
        return back3;
    }

    public void setBack3(String back3) {
        this.back3 = back3;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}

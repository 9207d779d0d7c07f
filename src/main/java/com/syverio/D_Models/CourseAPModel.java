/*
 * Holds one access-point record for a course as four Strings. userid has a setter but no getter,
 * so it can be set but not read back through this class. rssi is text and must be parsed before
 * signal strengths are compared.
 */
package com.syverio.D_Models;

/**
 * 课程教室的无线热点（CourseAPTable），ssid 中存的是热点 BSSID。
 */
public class CourseAPModel {
    private String courseId;
    private String rssi;
    private String ssid;
    private String userid;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}

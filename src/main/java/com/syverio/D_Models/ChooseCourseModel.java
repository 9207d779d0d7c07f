/*
 * Holds one chosen course as six String fields, each with a getter and a setter.
 * ChooseCourseAdapter uses courseName as the row label and hands courseImgUrl to the image loader.
 * There a null or empty URL shows the fallback image.
 */
package com.syverio.D_Models;

/**
 * 学生所选的课程（ChooseCourseTable）。
 */
public class ChooseCourseModel {
    private String courseId;
    private String courseImgUrl;
    private String courseName;
    private String orgId;
    private String orgName;
    private String termId;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseImgUrl() {
        return courseImgUrl;
    }

    public void setCourseImgUrl(String courseImgUrl) {
        this.courseImgUrl = courseImgUrl;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }
}

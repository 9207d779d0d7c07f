/*
 * Holds one self-test record: the course, user, test id, date and rank, all stored as strings. It
 * has only setters and getters, with no parsing or checks.
 */
package com.syverio.D_Models;

/**
 * 自测记录（ZiceTable）。
 */
public class ZiceModel {
    private String courseId;
    private String testDate;
    private String testId;
    private String testRank;
    /**
     * The field is spelled userid in lowercase and its accessors are getUserid and setUserid. Any
     * mapping by name must use that exact spelling.
     */
    private String userid;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getTestDate() {
        return testDate;
    }

    public void setTestDate(String testDate) {
        this.testDate = testDate;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getTestRank() {
        return testRank;
    }

    public void setTestRank(String testRank) {
        this.testRank = testRank;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}

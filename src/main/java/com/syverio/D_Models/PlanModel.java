/*
 * Holds one plan's ids, course name, responsible people, status and version as nullable strings
 * behind plain accessors with no validation.
 */
package com.syverio.D_Models;

/**
 * 教学计划（PlanTable）。
 */
public class PlanModel {
    /**
     * courseCharger, leaderName and planer are three separate person fields; setting one does not
     * fill the others.
     */
    private String courseCharger;
    private String courseId;
    private String courseName;
    private String leaderName;
    private String planer;
    private String planId;
    /**
     * Status is free text, so checks must match the writer's exact string.
     */
    private String planStatus;
    /**
     * version is text, so comparing versions as strings puts "10" before "9"; parse before
     * comparing numbers.
     */
    private String version;

    public String getCourseCharger() {
        return courseCharger;
    }

    public void setCourseCharger(String courseCharger) {
        this.courseCharger = courseCharger;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public String getPlaner() {
        return planer;
    }

    public void setPlaner(String planer) {
        this.planer = planer;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanStatus() {
        return planStatus;
    }

    public void setPlanStatus(String planStatus) {
        this.planStatus = planStatus;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

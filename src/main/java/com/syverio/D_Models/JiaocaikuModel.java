/*
 * Carries the listing data of one textbook: its course, plan, organization, leader, image and
 * start date, plus the user it is associated with. All of these are nullable strings with plain
 * accessors and no validation.
 */
package com.syverio.D_Models;

/**
 * 教材库中的一本教材（JiaocaikuTable、JiaocaikuShoucangTable）。
 */
public class JiaocaikuModel {
    /**
     * Hours are kept as text, so any sum or comparison needs parsing first.
     */
    private String arrangeHour;
    private String courseId;
    private String courseName;
    private String fontImg;
    private String leaderName;
    private String orgId;
    private String planId;
    /**
     * startDate is text in no format fixed here, so date logic must parse it with the same pattern
     * the writer used.
     */
    private String startDate;
    /**
     * Spelled userId here, while several sibling models use userid, so mapping code must match the
     * exact accessor name.
     */
    private String userId;

    public void setArrangeHour(String arrangeHour) {
        this.arrangeHour = arrangeHour;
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

    public String getFontImg() {
        return fontImg;
    }

    public void setFontImg(String fontImg) {
        this.fontImg = fontImg;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

/*
 * Holds one leave request: who asked, for which course and class time, when it starts and ends,
 * why, of what type, and its status. All fields are nullable strings set and read through plain
 * accessors, with no checks between fields.
 */
package com.syverio.D_Models;

/**
 * 请假记录（QingjiaTable）；leaveStatus 为 "T" 表示已批准，orgName 保存审批意见。
 */
public class QingjiaModel {
    /**
     * courseId, courseName and courseTimeId are set independently, so nothing keeps the name in
     * step with the id.
     */
    private String courseId;
    private String courseName;
    private String courseTimeId;
    private String createTime;
    /**
     * leaveStart and leaveEnd are unvalidated text; nothing here ensures the end is after the
     * start or that both share one format.
     */
    private String leaveEnd;
    private String leaveId;
    private String leaveReason;
    /**
     * leaverId and userName are separate fields; the name is not looked up from the id.
     */
    private String leaverId;
    private String leaveStart;
    /**
     * Compare with "T".equals(getLeaveStatus()), which returns false rather than throwing when the
     * status is still null.
     */
    private String leaveStatus;
    private String orgName;
    /**
     * typeId and typeName are set independently, so the name can fall out of step with the id.
     */
    private String typeId;
    private String typeName;
    private String userName;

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

    public String getCourseTimeId() {
        return courseTimeId;
    }

    public void setCourseTimeId(String courseTimeId) {
        this.courseTimeId = courseTimeId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLeaveEnd() {
        return leaveEnd;
    }

    public void setLeaveEnd(String leaveEnd) {
        this.leaveEnd = leaveEnd;
    }

    public String getLeaveId() {
        return leaveId;
    }

    public void setLeaveId(String leaveId) {
        this.leaveId = leaveId;
    }

    public String getLeaveReason() {
        return leaveReason;
    }

    public void setLeaveReason(String leaveReason) {
        this.leaveReason = leaveReason;
    }

    public String getLeaverId() {
        return leaverId;
    }

    public void setLeaverId(String leaverId) {
        this.leaverId = leaverId;
    }

    public String getLeaveStart() {
        return leaveStart;
    }

    public void setLeaveStart(String leaveStart) {
        this.leaveStart = leaveStart;
    }

    public String getLeaveStatus() {
        return leaveStatus;
    }

    public void setLeaveStatus(String leaveStatus) {
        this.leaveStatus = leaveStatus;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

/*
 * Holds one exam's course, name, room, date range, applied flag and signed-up count as nullable
 * strings behind plain accessors.
 */
package com.syverio.D_Models;

/**
 * 考试报名信息与准考证（MyExamInfoTable）。
 */
public class MyExamInfoModel {
    private String courseName;
    /**
     * startDate and endDate are unvalidated text, so nothing here ensures the end falls after the
     * start or that both use one format.
     */
    private String endDate;
    private String examId;
    private String examName;
    /**
     * A flag kept as text, so callers must compare it against the exact string the writer used; it
     * is null when never set.
     */
    private String isApplied;
    private String roomName;
    /**
     * A count kept as text, so adding one to "12" needs Integer.parseInt first, and a blank value
     * would throw NumberFormatException.
     */
    private String signStudentCount;
    private String startDate;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getIsApplied() {
        return isApplied;
    }

    public void setIsApplied(String isApplied) {
        this.isApplied = isApplied;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getSignStudentCount() {
        return signStudentCount;
    }

    public void setSignStudentCount(String signStudentCount) {
        this.signStudentCount = signStudentCount;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}

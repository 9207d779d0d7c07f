/*
 * Schedule entry for one course session. It holds ids for the course, course time, time slot,
 * teacher and user, plus the course name, district, sign count, day number, time index and start
 * and end times. All values are plain strings and stay null until set. ChuqinjiluAdapter reads the
 * course name and start time from an instance returned by the database helper.
 */
package com.syverio.D_Models;

public class KechengbiaoModel {
    private String courseId;
    private String courseName;
    private String districtName;
    /**
     * A count held as a string, so it must be parsed before any arithmetic.
     */
    private String signCount;
    private String userid;
    private String dayNum;
    private String teacherId;

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getDayNum() {
        return dayNum;
    }

    public void setDayNum(String dayNum) {
        this.dayNum = dayNum;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCourseTimeId() {
        return courseTimeId;
    }

    public void setCourseTimeId(String courseTimeId) {
        this.courseTimeId = courseTimeId;
    }

    /**
     * Fields are declared between the accessors; where they sit has no effect on behaviour.
     */
    private String courseTimeId;
    private String timeId;

    public String getTimeId() {
        return timeId;
    }

    public void setTimeId(String timeId) {
        this.timeId = timeId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * ChuqinjiluAdapter takes characters 5 to 15 of startTime, so a value shorter than 16
     * characters makes that display throw.
     */
    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTimeIndex() {
        return timeIndex;
    }

    public void setTimeIndex(String timeIndex) {
        this.timeIndex = timeIndex;
    }

    private String timeIndex;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getSignCount() {
        return signCount;
    }

    public void setSignCount(String signCount) {
        this.signCount = signCount;
    }
}

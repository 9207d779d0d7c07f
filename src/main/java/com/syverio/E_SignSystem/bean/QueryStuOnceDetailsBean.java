/*
 * Serializable data holder for one course session's attendance details: course identity and
 * schedule, teacher, per-status counts, a completion rate, and detailsList with one
 * QueryStuOnceSignInfoBean per sign-in round. Every field has a plain getter and setter with no
 * checks, so values are whatever the populating code sets. Unset int counts read as 0, and unset
 * strings and the list read as null. The list's element type is also Serializable.
 */
package com.syverio.E_SignSystem.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 查询单次课程的考勤信息
 * 实体类
 */

public class QueryStuOnceDetailsBean implements Serializable {

    /**
     * Kept as a String, not a number, so it is shown as supplied and is never computed here from
     * signedCount and the other counts.
     */
    private String signPercent;//签到完成率

    private String courseCode;	//课程编号

    private String courseDistrict;//课程校区

    private String courseId;	//课程Id

    private String courseName;	//课程名称

    private String courseTime;	//课程时间

    private String courseTimeId;//	课程序号Id

    /**
     * The int counts default to 0 when never set, so a 0 cannot tell "none" from "not supplied".
     */
    private int latedCount;	//迟到数

    private int launchCount;	//发起签到数

    private int leaveCount;	//请假数

    private int leaveEarlyCount;	//早退数

    private int maxSignCount;	//最大签到数

    private int signedCount;	//已签到数

    private String teacherName;	//教师姓名

    private int totalCount;	//学生总数

    private int truancyCount;	//旷课数

    private int unSignedCount;	//未签到数

    private String userId;	//用户Id

    /**
     * Each element holds one sign-in round of this session; TestAdapter turns a list of this type
     * into one row per element. It is null until setDetailsList is called.
     */
    private List<QueryStuOnceSignInfoBean> detailsList;

    public String getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public String getCourseDistrict() {
        return courseDistrict;
    }

    public void setCourseDistrict(String courseDistrict) {
        this.courseDistrict = courseDistrict;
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

    public String getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public String getCourseTimeId() {
        return courseTimeId;
    }

    public void setCourseTimeId(String courseTimeId) {
        this.courseTimeId = courseTimeId;
    }

    public int getLatedCount() {
        return latedCount;
    }

    public void setLatedCount(int latedCount) {
        this.latedCount = latedCount;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public void setLaunchCount(int launchCount) {
        this.launchCount = launchCount;
    }

    public int getLeaveCount() {
        return leaveCount;
    }

    public void setLeaveCount(int leaveCount) {
        this.leaveCount = leaveCount;
    }

    public int getLeaveEarlyCount() {
        return leaveEarlyCount;
    }

    public void setLeaveEarlyCount(int leaveEarlyCount) {
        this.leaveEarlyCount = leaveEarlyCount;
    }

    public int getMaxSignCount() {
        return maxSignCount;
    }

    public void setMaxSignCount(int maxSignCount) {
        this.maxSignCount = maxSignCount;
    }

    public String getSignPercent() {
        return signPercent;
    }

    public void setSignPercent(String signPercent) {
        this.signPercent = signPercent;
    }

    public int getSignedCount() {
        return signedCount;
    }

    public void setSignedCount(int signedCount) {
        this.signedCount = signedCount;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTruancyCount() {
        return truancyCount;
    }

    public void setTruancyCount(int truancyCount) {
        this.truancyCount = truancyCount;
    }

    public int getUnSignedCount() {
        return unSignedCount;
    }

    public void setUnSignedCount(int unSignedCount) {
        this.unSignedCount = unSignedCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the stored list itself, so changes made through it change this bean's contents.
     */
    public List<QueryStuOnceSignInfoBean> getDetailsList() {
        return detailsList;
    }

    public void setDetailsList(List<QueryStuOnceSignInfoBean> detailsList) {
        this.detailsList = detailsList;
    }

}

/*
 * Describes one course session entry in a student's own sign-in list. It holds course identity and
 * schedule, teacher, sign id, a sign info string, the same attendance counts as the session detail
 * bean, and detailsList of CourseSignInfoBean entries. It only holds data: each getter returns its
 * field and each setter overwrites it, with no validation and no derived values. Unlike
 * QueryStuOnceDetailsBean it is not Serializable and has no signPercent field.
 * StudentSignListModelDataBean keeps a list of these as msgList.
 */
package com.syverio.E_SignSystem.bean;

import java.util.List;

/**
 * 查询学生自己的签到信息
 * 实体类
 */

public class StudentSignListBean {

    /**
     * Counts that are never set read as 0.
     */
    private int latedCount;	//迟到数

    private int launchCount;	//发起签到数

    private int leaveCount;	//请假数

    private int leaveEarlyCount;	//早退数

    private int maxSignCount;	//最大签到数

    private int signedCount;	//已签到数

    private int totalCount;	//学生总数

    private int truancyCount;	//旷课数

    private int unSignedCount;	//未签到数

    private String courseId;//课程Id

    private String courseCode;	//课程编号

    private String courseDistrict;	//课程校区

    private String courseName;	//课程名称

    private String courseTime;	//课程时间

    private String courseTimeId;	//课程序号Id

    private String signId;//签到Id

    /**
     * A free-form String with no parsing or checks here; it is null until set.
     */
    private String signInfo;

    private String teacherName;	//教师姓名



    /**
     * Its element type differs from QueryStuOnceDetailsBean's detailsList, which holds
     * QueryStuOnceSignInfoBean, so code that reads both must not mix them. It is null until set.
     */
    private List<CourseSignInfoBean> detailsList;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseTimeId() {
        return courseTimeId;
    }

    public void setCourseTimeId(String courseTimeId) {
        this.courseTimeId = courseTimeId;
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public String getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(String signInfo) {
        this.signInfo = signInfo;
    }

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



    /**
     * Returns the field itself, so the caller and this bean share the same list.
     */
    public List<CourseSignInfoBean> getDetailsList() {
        return detailsList;
    }

    public void setDetailsList(List<CourseSignInfoBean> detailsList) {
        this.detailsList = detailsList;
    }

}

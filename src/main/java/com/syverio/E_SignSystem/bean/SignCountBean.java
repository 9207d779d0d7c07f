/*
 * Plain holder for one session's attendance counts, keyed by courseTimeId. It covers launched,
 * maximum, signed, unsigned, late, left-early, leave and truancy counts, plus the total number of
 * students. Unlike the detail beans it is not Serializable and carries no per-round list. All
 * accessors pass values through unchecked, and each count starts at 0.
 */
package com.syverio.E_SignSystem.bean;

/**
 * 这里的signCount包含迟到数 请假数 发起数 早退数 最大签到数 已签到数
 */

public class SignCountBean {

    private String courseTimeId;//	课程序号Id
    /**
     * These counts have the same names and int types as those in QueryStuOnceDetailsBean and
     * StudentSignListBean.
     */
    private int latedCount;
    private int launchCount;
    private int leaveCount;
    private int leaveEarlyCount;
    private int maxSignCount;
    private int signedCount;
    /**
     * Nothing ties totalCount to the other counts; the bean does not check that they add up.
     */
    private int totalCount;//	学生总数
    private int truancyCount;	//旷课数
    private int unSignedCount;	//未签到数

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

    public int getSignedCount() {
        return signedCount;
    }

    public void setSignedCount(int signedCount) {
        this.signedCount = signedCount;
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

}

/*
 * Top-level data for a student's own sign-in summary: summary counts, signPercent, and msgList
 * with one StudentSignListBean per course session. Fields are stored and returned unchanged
 * through plain accessors. Counts default to 0, and signPercent and msgList default to null until
 * set.
 */
package com.syverio.E_SignSystem.bean;

import java.util.List;

/**
 * 查询学生自己的签到信息
 */

public class StudentSignListModelDataBean {

    private int latedCount;//	迟到数
    private int launchCount;//	发起签到数
    private int leaveCount;//	请假数
    private int leaveEarlyCount;//	早退数
    private int maxSignCount;//	最大签到数
    /**
     * Held as text as supplied; it is not computed here from signedCount and totalCount.
     */
    private String signPercent;//	签到完成率
    private int signedCount;//	已签到数
    private int totalCount;//	学生总数
    private int truancyCount;//	旷课数
    private int unSignedCount;//	未签到数


    /**
     * Each entry carries its own counts, which this bean does not sum or check against its own
     * fields.
     */
    private List<StudentSignListBean> msgList;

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
     * Returns the stored list, not a copy, so changes through it reach this bean.
     */
    public List<StudentSignListBean> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<StudentSignListBean> msgList) {
        this.msgList = msgList;
    }

}

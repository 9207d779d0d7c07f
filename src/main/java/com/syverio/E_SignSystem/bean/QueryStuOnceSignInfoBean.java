/*
 * Serializable record of one sign-in round. It holds ids for course, session, organisation,
 * message, sign record, term and user, the start and end of the window in which signing is
 * enabled, the current sign time, a status code and a few counts. Fields are plain values behind
 * unchecked getters and setters. Some fields are declared below the accessors that use them, which
 * Java allows because field order does not affect access. TestAdapter reads the window start and
 * end, the current sign time and the status code to build one list row.
 */
package com.syverio.E_SignSystem.bean;

import java.io.Serializable;

/**
 * 查询单次课程的考勤信息
 * 实体类
 */

public class QueryStuOnceSignInfoBean implements Serializable {

    private String courseId;//	课程Id

    private String courseTimeId;	//课程序号Id

    private String createTime;	//创建时间

    private int latedCount;	//迟到数

    private int leaveEarlyCount;	//早退数

    private String msgId;	//消息Id

    private String orgId;	//部门Id

    private String signId;	//签到Id

    /**
     * Stored as a String code, so comparisons use string equality: "9", not 9. TestAdapter
     * switches on these exact strings.
     */
    private String signStatus;	//签到状态（未签到-0，旷课-5，迟到-1，早退-2，已签到-9）
    /**
     * TestAdapter shows this value as given and treats null and "" alike as no sign time.
     */
    private String currentSignTime;

    public String getCurrentSignTime() {
        return currentSignTime;
    }

    public void setCurrentSignTime(String currentSignTime) {
        this.currentSignTime = currentSignTime;
    }

    public String getEnableSignTimeStart() {
        return enableSignTimeStart;
    }

    public void setEnableSignTimeStart(String enableSignTimeStart) {
        this.enableSignTimeStart = enableSignTimeStart;
    }

    public String getEnableSignTimeEnd() {
        return enableSignTimeEnd;
    }

    public void setEnableSignTimeEnd(String enableSignTimeEnd) {
        this.enableSignTimeEnd = enableSignTimeEnd;
    }

    /**
     * TestAdapter splits this value and the end time on spaces and shows only the second piece, so
     * both are expected to hold a date part, a space, then a time part.
     */
    private String enableSignTimeStart;
    private String enableSignTimeEnd;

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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getLatedCount() {
        return latedCount;
    }

    public void setLatedCount(int latedCount) {
        this.latedCount = latedCount;
    }

    public int getLeaveEarlyCount() {
        return leaveEarlyCount;
    }

    public void setLeaveEarlyCount(int leaveEarlyCount) {
        this.leaveEarlyCount = leaveEarlyCount;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public int getTruancyCount() {
        return truancyCount;
    }

    public void setTruancyCount(int truancyCount) {
        this.truancyCount = truancyCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Separate from currentSignTime; TestAdapter displays currentSignTime, not this field.
     */
    private String signTime;//签到时间

    private String termId;	//学期Id

    private int truancyCount;	//旷课数

    private String userId;	//用户Id


}

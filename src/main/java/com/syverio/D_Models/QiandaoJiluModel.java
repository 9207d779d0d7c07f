/*
 * Record of one sign-in, holding its own id, the user, the course time, a sign id, the sign time,
 * a receive date and a plan id, all strings. It can be built complete through the seven-argument
 * constructor, or empty through the no-argument one and then filled through the setters.
 */
package com.syverio.D_Models;

public class QiandaoJiluModel {
    private String qiandaoId;
    private String userId;
    private String courseTimeId;
    private String signId;
    private String signTime;
    private String sdPlanId;
    private String receiveDate;

    public String getReceiveDate() {
        return receiveDate;
    }

    public void setReceiveDate(String receiveDate) {
        this.receiveDate = receiveDate;
    }

    /**
     * Parameters run signId, qiandaoId, userId, courseTimeId, receiveDate, signTime, sdPlanId,
     * which differs from the field order; because all are strings, swapping two still compiles.
     */
    public QiandaoJiluModel(String signId, String qiandaoId, String userId, String courseTimeId, String receiveDate,String signTime, String sdPlanId) {
        this.signId = signId;
        this.qiandaoId = qiandaoId;
        this.userId = userId;
        this.courseTimeId = courseTimeId;
        this.receiveDate = receiveDate;
        this.signTime = signTime;
        this.sdPlanId = sdPlanId;
    }

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public QiandaoJiluModel() {
    }

    public String getQiandaoId() {
        return qiandaoId;
    }

    public void setQiandaoId(String qiandaoId) {
        this.qiandaoId = qiandaoId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getSdPlanId() {
        return sdPlanId;
    }

    public void setSdPlanId(String sdPlanId) {
        this.sdPlanId = sdPlanId;
    }
}

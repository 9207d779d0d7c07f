/*
 * Records one classroom interaction for a user, keyed by course, class time, interaction, detail
 * and question ids, together with its name, text, statuses and ordering. Every field is a nullable
 * string set and read through plain accessors. There is no validation, parsing or cross-field
 * check, so the values are only as consistent as whoever filled them.
 */
package com.syverio.D_Models;

/**
 * 课堂互动（HuodongTable）；back1 保存学生上传附件的路径。
 */
public class HuodongModel {
    private String back1;
    private String back2;
    private String back3;
    /**
     * courseId and courseTimeId are stored independently, so nothing here prevents a record from
     * naming a class time of another course.
     */
    private String courseId;
    private String courseTimeId;
    /**
     * Kept as text in no fixed format, so comparing two times as strings only works if both use
     * the same zero-padded layout.
     */
    private String createTime;
    private String detailId;
    /**
     * detailStatus and interactionStatus are separate strings; updating one never changes the
     * other.
     */
    private String detailStatus;
    private String interactionId;
    private String interactionName;
    private String interactionStatus;
    private String interactionTrunk;
    private String questionId;
    /**
     * Stored as text, so ordering by it as a string puts "10" before "9"; parse it first for
     * numeric order.
     */
    private String rank;
    private String typeId;
    private String userid;

    public String getBack1() {
        return back1;
    }

    /**
     * Stores the given string as is, with no check that the path exists or is non-empty.
     */
    public void setBack1(String back1) {
        this.back1 = back1;
    }

    public String getBack2() {
        return back2;
    }

    public void setBack2(String back2) {
        this.back2 = back2;
    }

    public String getBack3() {
        return back3;
    }

    public void setBack3(String back3) {
        this.back3 = back3;
    }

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

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getDetailStatus() {
        return detailStatus;
    }

    public void setDetailStatus(String detailStatus) {
        this.detailStatus = detailStatus;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public String getInteractionName() {
        return interactionName;
    }

    public void setInteractionName(String interactionName) {
        this.interactionName = interactionName;
    }

    public String getInteractionStatus() {
        return interactionStatus;
    }

    public void setInteractionStatus(String interactionStatus) {
        this.interactionStatus = interactionStatus;
    }

    public String getInteractionTrunk() {
        return interactionTrunk;
    }

    public void setInteractionTrunk(String interactionTrunk) {
        this.interactionTrunk = interactionTrunk;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}

/*
 * Holds one homework record as fourteen String fields, each with a getter and a setter. Several
 * ids sit side by side (homeworkId, sdHomeworkId, sendId, receiverId, userid, courseId and
 * courseTimeId), and nothing in this class ties them together. back2 and back3 have no meaning
 * fixed here. createTime, rank and sendStatus are text too, so ordering by time and comparing
 * ranks as numbers both need parsing. Any field that was never set stays null.
 */
package com.syverio.D_Models;

/**
 * 课程作业（HomeworkTable）；back1 保存作业状态。
 */
public class HomeworkModel {
    /**
     * Its values are whatever the writer stored, so compare them as strings and allow for null.
     */
    private String back1;
    private String back2;
    private String back3;
    private String courseId;
    private String courseTimeId;
    private String createTime;
    private String homeworkId;
    private String homeworkName;
    /**
     * This is text, so "10" sorts before "9" unless it is parsed first.
     */
    private String rank;
    private String receiverId;
    private String sdHomeworkId;
    private String sendId;
    private String sendStatus;
    private String userid;

    public String getBack1() {
        return back1;
    }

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

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getHomeworkName() {
        return homeworkName;
    }

    public void setHomeworkName(String homeworkName) {
        this.homeworkName = homeworkName;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getSdHomeworkId() {
        return sdHomeworkId;
    }

    public void setSdHomeworkId(String sdHomeworkId) {
        this.sdHomeworkId = sdHomeworkId;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(String sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}

/*
 * Holds one record of four String fields, each with a getter and a setter. createTime is text, so
 * ordering by time needs parsing unless its format already sorts correctly as a string.
 */
package com.syverio.D_Models;

/**
 * 课堂点赞记录（DianzanTable）。
 */
public class DianzanModel {
    private String courseId;
    private String courseTimeId;
    private String createTime;
    private String senderId;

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

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }
}

/*
 * Collects one log entry's course, user, flag, time and up to three message texts as strings. All
 * fields are plain nullable values set through accessors.
 */
package com.syverio.D_Models;

/**
 * 本机日志记录（LogTable）。
 */
public class LogModel {
    private String courseId;
    private String courseName;
    /**
     * flag is free text, so filtering on it must match the exact string the writer stored.
     */
    private String flag;
    private String insertTime;
    private String msg;
    /**
     * msg2 and msg3 are extra text slots beside msg, each set independently.
     */
    private String msg2;
    private String msg3;
    private String userid;

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsg2(String msg2) {
        this.msg2 = msg2;
    }

    public void setMsg3(String msg3) {
        this.msg3 = msg3;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}

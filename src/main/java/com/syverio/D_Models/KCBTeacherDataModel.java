/*
 * Pairs a teacher's user id with a display name.
 */
package com.syverio.D_Models;

/**
 * 课程表中的任课教师（greenDAO 实体，表 KCBTEACHER_DATA_MODEL），供聊天时显示教师姓名。
 */
public class KCBTeacherDataModel {
    private String userId;
    private String userName;

    public KCBTeacherDataModel(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    /**
     * Leaves both fields null; the two-argument constructor fills them in one step instead of two
     * setter calls.
     */
    public KCBTeacherDataModel() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

/*
 * Exposes six read-only text fields of one log entry. With no setters or constructor arguments,
 * values reach the private fields only by reflection or deserialization.
 */
package com.syverio.D_Models;

/**
 * 签到系统日志（SignSystemLog 表）。
 */
public class SignSystemLogModel {
    private String content;
    private String createTime;
    private String title;
    private String type;
    private String userId;
    private String userName;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}

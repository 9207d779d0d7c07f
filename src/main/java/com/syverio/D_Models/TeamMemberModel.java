/*
 * Holds one team member's team id, user id, display name and role code as plain strings. Every
 * field starts as null and is changed only through its setter, with no checks on the values.
 */
package com.syverio.D_Models;

/**
 * 小组成员；roleType 为 "L" 表示组长。
 */
public class TeamMemberModel {
    private String teamId;
    private String userId;
    private String userName;
    private String roleType;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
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

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }
}

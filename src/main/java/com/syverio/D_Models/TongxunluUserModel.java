/*
 * Carries one address-book user's ids, account, name, status, type, registration date, messaging
 * token and organisation ids as strings. Every field is null until set, and no field is parsed or
 * validated here.
 */
package com.syverio.D_Models;

/**
 * 通讯录中的用户（TongxunluUserTable）；orgIds 为逗号分隔的机构 id。
 */
public class TongxunluUserModel {
    private String imToken;
    /**
     * Callers must split this string on commas to get separate organisation ids. A single id has
     * no comma, and null means none were set.
     */
    private String orgIds;
    /**
     * This is kept as raw text and no date parsing happens here, so its format is whatever the
     * source supplied.
     */
    private String registDate;
    private String userAccount;
    private String userId;
    private String userName;
    private String userPassword;
    private String userStatus;
    private String userType;

    public String getImToken() {
        return imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public String getOrgIds() {
        return orgIds;
    }

    public void setOrgIds(String orgIds) {
        this.orgIds = orgIds;
    }

    public String getRegistDate() {
        return registDate;
    }

    public void setRegistDate(String registDate) {
        this.registDate = registDate;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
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

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}

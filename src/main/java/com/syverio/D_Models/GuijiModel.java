/*
 * Plain record of one logged user action: who acted, when, from which address and device, on which
 * object and course, what the action was, and a product name. All nine values are strings with no
 * parsing or checks, and each stays null until its setter runs.
 */
package com.syverio.D_Models;

public class GuijiModel {
    private String userId;
    /**
     * Stored as text; no date format is enforced here, so producers and readers must agree on one.
     */
    private String logTime;
    private String ipAddress;
    private String userDevice;
    private String operObject;
    private String objectId;
    private String courseId;
    private String operAction;
    private String productName;

    /**
     * Only the default constructor exists, so an instance starts empty and is filled through these
     * setters.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getUserDevice() {
        return userDevice;
    }

    public void setUserDevice(String userDevice) {
        this.userDevice = userDevice;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getOperObject() {
        return operObject;
    }

    public void setOperObject(String operObject) {
        this.operObject = operObject;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getOperAction() {
        return operAction;
    }

    public void setOperAction(String operAction) {
        this.operAction = operAction;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}

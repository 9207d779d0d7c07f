/*
 * Plain record linking a node id and its path string to a course, a plan and a user, with three
 * extra string fields, back1 to back3. Every field is a string with no validation. Only the
 * default constructor exists, so values arrive through setters and stay null until then.
 */
package com.syverio.D_Models;

public class NodeListModel {
    private String nodeId;
    /**
     * Stored exactly as given; nothing here splits or normalizes the path.
     */
    private String nodesPath;
    private String courseId;
    private String plandId;
    private String userId;
    private String back1;
    private String back2;
    private String back3;

    public String getBack3() {
        return back3;
    }

    public void setBack3(String back3) {
        this.back3 = back3;
    }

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

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodesPath() {
        return nodesPath;
    }

    public void setNodesPath(String nodesPath) {
        this.nodesPath = nodesPath;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getPlandId() {
        return plandId;
    }

    public void setPlandId(String plandId) {
        this.plandId = plandId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

/*
 * Groups a course id, node id and name, current page, user id and three Back fields as mutable
 * Strings with plain accessors and no validation.
 */
package com.syverio.D_Models;

public class ShuqianModel {
    private String CourseId;

    public String getCourseId() {
        return CourseId;
    }

    /**
     * The parameter differs from the capitalised field only in case, so the bare assignment writes
     * the field; renaming the parameter to CourseId would make it assign to itself.
     */
    public void setCourseId(String courseId) {
        CourseId = courseId;
    }

    public String getNodeId() {
        return NodeId;
    }

    public void setNodeId(String nodeId) {
        NodeId = nodeId;
    }

    public String getNodeName() {
        return NodeName;
    }

    public void setNodeName(String nodeName) {
        NodeName = nodeName;
    }

    /**
     * The page is text; callers parse it before paging, e.g. "3" to 3.
     */
    public String getCurrentPage() {
        return CurrentPage;
    }

    public void setCurrentPage(String currentPage) {
        CurrentPage = currentPage;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getBack1() {
        return Back1;
    }

    public void setBack1(String back1) {
        Back1 = back1;
    }

    public String getBack2() {
        return Back2;
    }

    public void setBack2(String back2) {
        Back2 = back2;
    }

    public String getBack3() {
        return Back3;
    }

    public void setBack3(String back3) {
        Back3 = back3;
    }

    private String NodeId;
    private String NodeName;
    private String CurrentPage;
    private String UserId;
    private String Back1;
    private String Back2;
    private String Back3;
}

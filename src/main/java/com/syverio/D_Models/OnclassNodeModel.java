/*
 * Keeps one node's ids, name, sibling order, parent link and page number as nullable strings, read
 * and written through plain accessors.
 */
package com.syverio.D_Models;

/**
 * 教材目录节点及其页码（OnclassNodeTable）。
 */
public class OnclassNodeModel {
    private String courseId;
    private String nodeId;
    private String nodeName;
    /**
     * Order is text, so as strings "10" sorts before "9".
     */
    private String nodeOrder;
    private String orgId;
    /**
     * The page number is text, so jumping to it needs parsing, and Integer.parseInt throws
     * NumberFormatException for null, blank or non-numeric values.
     */
    private String pageNumber;
    /**
     * Holds a parent node id by value; no reference to a parent object is kept.
     */
    private String parentId;
    private String planId;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getNodeOrder() {
        return nodeOrder;
    }

    public void setNodeOrder(String nodeOrder) {
        this.nodeOrder = nodeOrder;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }
}

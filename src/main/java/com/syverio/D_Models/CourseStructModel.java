/*
 * Holds one node of a course structure as seven String fields, each with a getter and a setter.
 * nodeLevel and nodeOrder are text, so sorting by them as strings puts "10" before "2". Parse them
 * when numeric order is needed. Nothing is checked, and unset fields are null.
 */
package com.syverio.D_Models;

/**
 * 资源库的课程结构节点（CourseStructTable）。
 */
public class CourseStructModel {
    private String nodeId;
    private String nodeLevel;
    private String nodeName;
    private String nodeOrder;
    private String orgId;
    private String parentId;
    private String planId;

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeLevel() {
        return nodeLevel;
    }

    public void setNodeLevel(String nodeLevel) {
        this.nodeLevel = nodeLevel;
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

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }
}

/*
 * Describes one node in a parent-linked hierarchy with its id, level, order, hours, organization,
 * plan and study texts. All of these are nullable strings with plain accessors.
 */
package com.syverio.D_Models;

/**
 * 课程或教材的章节节点（NodeTable）。
 */
public class NodeModel {
    /**
     * Hours are stored as text, so summing them over nodes needs parsing, and a null entry must be
     * skipped or treated as zero.
     */
    private String arrangeHour;
    private String nodeId;
    private String nodeLevel;
    private String nodeName;
    /**
     * nodeOrder is text, so sorting siblings by it as strings gives "1", "10", "2"; parse it for
     * numeric order.
     */
    private String nodeOrder;
    private String orgId;
    /**
     * Refers to another node's id by value only; nothing here checks that the parent exists or
     * that the links are free of cycles.
     */
    private String parentId;
    private String planId;
    private String studyContent;
    private String studyObjective;

    public String getArrangeHour() {
        return arrangeHour;
    }

    public void setArrangeHour(String arrangeHour) {
        this.arrangeHour = arrangeHour;
    }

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

    public String getStudyContent() {
        return studyContent;
    }

    public void setStudyContent(String studyContent) {
        this.studyContent = studyContent;
    }

    public String getStudyObjective() {
        return studyObjective;
    }

    public void setStudyObjective(String studyObjective) {
        this.studyObjective = studyObjective;
    }
}

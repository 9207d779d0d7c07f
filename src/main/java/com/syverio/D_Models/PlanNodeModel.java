/*
 * Links one node id and name to a plan and an organization, all stored as nullable strings with
 * plain accessors.
 */
package com.syverio.D_Models;

/**
 * 教学计划的节点（PlanNodeTable）。
 */
public class PlanNodeModel {
    /**
     * No key is enforced here, so the same nodeId can be stored with different planId values in
     * different objects.
     */
    private String nodeId;
    private String nodeName;
    private String orgId;
    private String planId;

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

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }
}

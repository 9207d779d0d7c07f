/*
 * Describes one organization unit with its id, level, name and parent id as nullable strings.
 */
package com.syverio.D_Models;

/**
 * 机构/部门（OrgInfoTable）。
 */
public class OrgInfoModel {
    private String orgId;
    private String orgLevel;
    private String orgName;
    /**
     * Links to a parent unit by id only, so walking up the tree means repeated lookups by this
     * value.
     */
    private String parentId;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgLevel() {
        return orgLevel;
    }

    public void setOrgLevel(String orgLevel) {
        this.orgLevel = orgLevel;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}

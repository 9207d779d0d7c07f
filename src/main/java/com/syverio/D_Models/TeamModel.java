/*
 * Groups a team's id and name with the list of its members. Every field is null until its setter
 * is called.
 */
package com.syverio.D_Models;

import java.util.List;

/**
 * 课程中的一个小组及其成员（小组互评）。
 */
public class TeamModel {
    private String teamId;
    private String teamName;
    /**
     * The setter stores this list reference and the getter hands back that same reference, so
     * later changes to the list show through getTmmList.
     */
    private List<TeamMemberModel> tmmList;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public List<TeamMemberModel> getTmmList() {
        return tmmList;
    }

    public void setTmmList(List<TeamMemberModel> tmmList) {
        this.tmmList = tmmList;
    }
}

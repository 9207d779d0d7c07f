/*
 * Record of one rating tied to a course time, holding the date, the rating id, the points and the
 * receiver's id, all as strings.
 */
package com.syverio.D_Models;

public class HupingModel {
    private String courseTimeId;
    private String rankDate;
    private String rankId;
    /**
     * Points are kept as a string, so any numeric parsing falls to the caller.
     */
    private String rankPoint;
    private String receiverId;

    /**
     * The only constructor, so every instance needs all five values in the order course time id,
     * date, rating id, points, receiver id. Setters can change them afterwards.
     */
    public HupingModel(String courseTimeId, String rankDate, String rankId, String rankPoint, String receiverId) {
        this.courseTimeId = courseTimeId;
        this.rankDate = rankDate;
        this.rankId = rankId;
        this.rankPoint = rankPoint;
        this.receiverId = receiverId;
    }

    public String getCourseTimeId() {
        return courseTimeId;
    }

    public void setCourseTimeId(String courseTimeId) {
        this.courseTimeId = courseTimeId;
    }

    public String getRankDate() {
        return rankDate;
    }

    public void setRankDate(String rankDate) {
        this.rankDate = rankDate;
    }

    public String getRankId() {
        return rankId;
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    public String getRankPoint() {
        return rankPoint;
    }

    public void setRankPoint(String rankPoint) {
        this.rankPoint = rankPoint;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }
}

/*
 * Holds one exam result as twelve String fields, each with a getter and a setter. The total, paper
 * and usual scores are stored next to paperRank and usualRank, all as text. Nothing here links the
 * total to its parts or checks any of them. Code that shows or compares them must parse each value
 * and allow null for unset fields. startDate and endDate are text too, with no check on their
 * order.
 */
package com.syverio.D_Models;

/**
 * 考试成绩（ExamScoreTable）；checkStatus 为 "Y" 表示成绩已发布。
 */
public class ExamScoreModel {
    /**
     * Compare it as "Y".equals(getCheckStatus()), so that a null status counts as not published.
     */
    private String checkStatus;
    private String courseName;
    private String endDate;
    private String examId;
    private String examName;
    private String paperRank;
    private String startDate;
    /**
     * Integer.parseInt throws on a value such as "87.5". Parse to double wherever fractional
     * scores can occur.
     */
    private String studentPaperScore;
    private String studentScore;
    private String studentUsualScore;
    private String userid;
    private String usualRank;

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getPaperRank() {
        return paperRank;
    }

    public void setPaperRank(String paperRank) {
        this.paperRank = paperRank;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStudentPaperScore() {
        return studentPaperScore;
    }

    public void setStudentPaperScore(String studentPaperScore) {
        this.studentPaperScore = studentPaperScore;
    }

    public String getStudentScore() {
        return studentScore;
    }

    public void setStudentScore(String studentScore) {
        this.studentScore = studentScore;
    }

    public String getStudentUsualScore() {
        return studentUsualScore;
    }

    public void setStudentUsualScore(String studentUsualScore) {
        this.studentUsualScore = studentUsualScore;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsualRank() {
        return usualRank;
    }

    public void setUsualRank(String usualRank) {
        this.usualRank = usualRank;
    }
}

/*
 * Holds one answer record as five String fields, each with a getter and a setter. rankPercent is
 * text, so a value such as "80" must be parsed before it is used in a calculation. A field that
 * was never set is null.
 */
package com.syverio.D_Models;

/**
 * 作业中一道题的作答（DetailsTable）。
 */
public class DetailsModel {
    private String detailId;
    private String questionAnswer;
    private String questionId;
    private String rankPercent;
    private String sendId;

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getQuestionAnswer() {
        return questionAnswer;
    }

    public void setQuestionAnswer(String questionAnswer) {
        this.questionAnswer = questionAnswer;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getRankPercent() {
        return rankPercent;
    }

    public void setRankPercent(String rankPercent) {
        this.rankPercent = rankPercent;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }
}

/*
 * Pairs a wrong-answer record id with the id of the question it refers to. Both are strings and
 * both start as null.
 */
package com.syverio.D_Models;

/**
 * 自测错题。
 */
public class WrongQuestionModel {
    private String questionId;
    private String wrongId;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getWrongId() {
        return wrongId;
    }

    public void setWrongId(String wrongId) {
        this.wrongId = wrongId;
    }
}

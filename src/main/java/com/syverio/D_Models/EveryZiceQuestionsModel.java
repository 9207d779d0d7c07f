/*
 * Holds three String fields that have setters but no getters, so nothing in this class exposes
 * their values once set.
 */
package com.syverio.D_Models;

/**
 * 自测中一道题的作答。
 */
public class EveryZiceQuestionsModel {
    private String myAnswer;
    private String questionId;
    private String testId;

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }
}

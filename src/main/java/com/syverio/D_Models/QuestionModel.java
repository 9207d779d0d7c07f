/*
 * Holds one question's text, answer, explanation, type and status, plus links to a homework and a
 * parent id. All of these are nullable strings with plain accessors.
 */
package com.syverio.D_Models;

/**
 * 题目（QuestionTable）。
 */
public class QuestionModel {
    /**
     * answer is stored as one string whatever the question type, so comparing a reply against it
     * is left to the caller.
     */
    private String answer;
    private String homeworkId;
    /**
     * Refers to another record by id only; nothing here checks that it exists.
     */
    private String parentId;
    private String questionId;
    /**
     * Status is free text, so filters must match the exact stored string.
     */
    private String questionStatus;
    private String questionTrunk;
    private String resolution;
    /**
     * typeId and typeName are set independently, so nothing keeps the name in step with the id.
     */
    private String typeId;
    private String typeName;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionStatus() {
        return questionStatus;
    }

    public void setQuestionStatus(String questionStatus) {
        this.questionStatus = questionStatus;
    }

    public String getQuestionTrunk() {
        return questionTrunk;
    }

    public void setQuestionTrunk(String questionTrunk) {
        this.questionTrunk = questionTrunk;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}

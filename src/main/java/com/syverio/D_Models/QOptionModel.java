/*
 * One option of a question: the question id, a question detail id, the option's index and its
 * content, all strings. Fields are declared after the accessors, and an instance starts empty and
 * is filled through the setters.
 */
package com.syverio.D_Models;

public class QOptionModel {
    private String questionId;
    private String questionDetailId;
    public String getQuestionDetailId() {
        return questionDetailId;
    }

    public void setQuestionDetailId(String questionDetailId) {
        this.questionDetailId = questionDetailId;
    }


    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getOptionIndex() {
        return optionIndex;
    }

    public void setOptionIndex(String optionIndex) {
        this.optionIndex = optionIndex;
    }

    public String getResourceContent() {
        return resourceContent;
    }

    public void setResourceContent(String resourceContent) {
        this.resourceContent = resourceContent;
    }

    /**
     * Kept as a string, so comparing two indexes as text puts "10" before "2".
     */
    private String optionIndex;

    private String resourceContent;
}

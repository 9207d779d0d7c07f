/*
 * Holds one discussion message as eight String fields, each with a getter and a setter. Nothing is
 * checked when a field is set, so TS may be null or any text. Code that branches on it should
 * compare from the literal, as in "T".equals(getTS()), so that a null value does not cause a
 * dereference. sendDate is also text and must be parsed before messages are ordered by date.
 */
package com.syverio.D_Models;

/**
 * 答疑讨论中的一条发言（DayitaolunTable）；TS 为 "T" 时是教师发言。
 */
public class DayitaolunModel {
    private String back1;
    private String back2;
    private String content;
    private String contentId;
    private String interactionId;
    private String sendDate;
    private String TS;
    private String userName;

    public String getBack1() {
        return back1;
    }

    public void setBack1(String back1) {
        this.back1 = back1;
    }

    public String getBack2() {
        return back2;
    }

    public void setBack2(String back2) {
        this.back2 = back2;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getTS() {
        return TS;
    }

    public void setTS(String TS) {
        this.TS = TS;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

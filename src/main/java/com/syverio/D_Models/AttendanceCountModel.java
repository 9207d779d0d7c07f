/*
 * Holds one attendance record as ten String fields, each with a getter and a setter. The times,
 * the day, the minute total and the status are all text. Any sum over total_minutes, or comparison
 * of start_time with end_time, therefore needs parsing first. A field that was never set stays
 * null. The names mix underscore style with camel case (uploadTime), so each one must be spelled
 * as written wherever it is referred to by name.
 */
package com.syverio.D_Models;

/**
 * 本机统计的出勤记录（attendanceCount 表）；report_id 为课程序号 courseTimeId，status 为上传结果。
 */
public class AttendanceCountModel {
    private String course_id;
    private String dengji;
    private String end_time;
    private String report_day;
    private String report_id;
    private String start_time;
    private String status;
    /**
     * Text such as "45" must be parsed to a number before it can be added to other totals. A
     * non-numeric value makes Integer.parseInt throw.
     */
    private String total_minutes;
    private String uploadTime;
    private String user_id;

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getDengji() {
        return dengji;
    }

    public void setDengji(String dengji) {
        this.dengji = dengji;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getReport_day() {
        return report_day;
    }

    public void setReport_day(String report_day) {
        this.report_day = report_day;
    }

    public String getReport_id() {
        return report_id;
    }

    public void setReport_id(String report_id) {
        this.report_id = report_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotal_minutes() {
        return total_minutes;
    }

    public void setTotal_minutes(String total_minutes) {
        this.total_minutes = total_minutes;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}

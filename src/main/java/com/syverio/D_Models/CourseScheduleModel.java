/*
 * Describes one scheduled class with six String fields. The three-argument constructor leaves both
 * times and place null, and the five-argument one also fills in the times. place can only be
 * written, through its setter, because it has no getter.
 */
package com.syverio.D_Models;

/**
 * 课程表中的一节课（正在上的课、用于计算出勤的课）。
 */
public class CourseScheduleModel {
    private String course_id;
    private String course_name;
    private String course_time_id;
    private String course_start_time;
    private String course_end_time;
    private String place;

    /**
     * The times stay null with this constructor, so code that reads them must handle null.
     */
    public CourseScheduleModel(String course_id, String course_name, String course_time_id) {
        this.course_id = course_id;
        this.course_name = course_name;
        this.course_time_id = course_time_id;
    }

    /**
     * The times are stored exactly as given. Nothing parses them or checks that the start comes
     * before the end.
     */
    public CourseScheduleModel(String course_id, String course_name, String course_time_id, String course_start_time, String course_end_time) {
        this.course_id = course_id;
        this.course_name = course_name;
        this.course_time_id = course_time_id;
        this.course_start_time = course_start_time;
        this.course_end_time = course_end_time;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCourse_time_id() {
        return course_time_id;
    }

    public void setCourse_time_id(String course_time_id) {
        this.course_time_id = course_time_id;
    }

    public String getCourse_start_time() {
        return course_start_time;
    }

    public void setCourse_start_time(String course_start_time) {
        this.course_start_time = course_start_time;
    }

    public String getCourse_end_time() {
        return course_end_time;
    }

    public void setCourse_end_time(String course_end_time) {
        this.course_end_time = course_end_time;
    }

    /**
     * This is write-only: the class has no getter for place.
     */
    public void setPlace(String place) {
        this.place = place;
    }
}

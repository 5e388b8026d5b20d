/*
 * Holds one course entry as Gson fills it from the wall JSON, with plain getters and setters and
 * no logic. Prices, durations, dates, ids and rating stay strings exactly as received; the three
 * count fields are ints.
 */
package com.cyvivik.schooleraglobal.iprofwall.model;

import com.cyvivik.schooleraglobal.choosegradesubjects.model.Subjects;
import com.cyvivik.schooleraglobal.dashboard.models.Price_Info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable, so Java serialization also needs Subjects and Price_Info to be
 * serializable.
 */
public class Course_data implements Serializable {
    /**
     * Subjects attached to the course; null when the JSON has no subjects key.
     */
    private ArrayList<Subjects> subjects;
    private String subject_id;
    private String hardware_id;
    /**
     * Gson matches fields by their Java names here, so the capitalized CourseName and PsCourseId
     * must match the JSON keys' case; renaming any field changes which key it reads.
     */
    private String CourseName;
    private String course_price;
    private String course_duration;
    /**
     * Kept as received; no date format is parsed or checked.
     */
    private String course_sold_date;
    private String course_subscription_id;
    private String PsCourseId;
    private String grade_id;
    private String rating;
    private String teacher;
    /**
     * Stays 0 when the JSON omits it, as do numNotes and numMultimedia.
     */
    private int numAssessments;
    /**
     * The getter returns this array itself, so changing its elements changes the course.
     */
    private Price_Info price_info[];
    private int numNotes;
    private int numMultimedia;

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String mCourseName) {
        this.CourseName = mCourseName;
    }

    public ArrayList<Subjects> getSubjects() {
        return subjects;
    }

    public void setSubjects(ArrayList<Subjects> subjects) {
        this.subjects = subjects;
    }

    public int getNumAssessments() {
        return numAssessments;
    }

    public void setNumAssessments(int numAssessments) {
        this.numAssessments = numAssessments;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public int getNumNotes() {
        return numNotes;
    }

    public void setNumNotes(int mnumNotes) {
        this.numNotes = mnumNotes;
    }

    public Price_Info[] getPrice_info() {
        return price_info;
    }

    public void setPrice_info(Price_Info[] price_info) {
        this.price_info = price_info;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public int getNumMultimedia() {
        return numMultimedia;
    }

    public void setNumMultimedia(int mnumMultimedia) {
        this.numMultimedia = mnumMultimedia;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getCourse_price() {
        return course_price;
    }

    public void setCourse_price(String course_price) {
        this.course_price = course_price;
    }

    public String getHardware_id() {
        return hardware_id;
    }

    public void setHardware_id(String hardware_id) {
        this.hardware_id = hardware_id;
    }

    public String getCourse_duration() {
        return course_duration;
    }

    public void setCourse_duration(String course_duration) {
        this.course_duration = course_duration;
    }

    public String getCourse_subscription_id() {
        return course_subscription_id;
    }

    public void setCourse_subscription_id(String course_subscription_id) {
        this.course_subscription_id = course_subscription_id;
    }

    public String getCourse_sold_date() {
        return course_sold_date;
    }

    public void setCourse_sold_date(String course_sold_date) {
        this.course_sold_date = course_sold_date;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public String getPsCourseId() {
        return PsCourseId;
    }

    public void setPsCourseId(String psCourseId) {
        PsCourseId = psCourseId;
    }

    /**
     * Declared after the accessors, yet Gson deserializes it like the other fields because it
     * reads fields wherever they sit; it has no getter or setter.
     */
    private String course_discount;


}

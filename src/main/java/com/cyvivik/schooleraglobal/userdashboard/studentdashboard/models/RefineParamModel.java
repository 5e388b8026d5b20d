/*
 * Holds the student's refine choices as a plain mutable bean with a getter and setter per choice.
 * Every choice is kept as a string, coordinates, fee and subject id included, so any number in it
 * has to be parsed by the caller.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models;

/**
 * The refine choices of the student's tutor search, as kept in refine_param_table.
 */
public class RefineParamModel {
    /**
     * The only int field; it stays 0 until setRecordId is called.
     */
    private int recordId;
    private String tutorType;
    /**
     * Latitude and longitude stay as the text they were given; nothing here checks that they parse
     * as numbers or lie in range.
     */
    private String latitude;
    private String longitude;
    private String category;
    private String subcategory;
    private String program;
    /**
     * subjects and subjectId are two separate strings that nothing here keeps in step, so setting
     * one leaves the other unchanged.
     */
    private String subjects;
    private String gender;
    private String location;
    /**
     * fee is text as well, so any comparison or range check on it needs parsing first.
     */
    private String fee;
    private String timing;
    private String subjectId;

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getTutorType() {
        return tutorType;
    }

    public void setTutorType(String tutorType) {
        this.tutorType = tutorType;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getSubjects() {
        return subjects;
    }

    public void setSubjects(String subjects) {
        this.subjects = subjects;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getTiming() {
        return timing;
    }

    public void setTiming(String timing) {
        this.timing = timing;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }
}

/*
 * Holds one featured course entry as plain mutable fields, each with a getter and a setter and no
 * logic or validation. Counts, prices, duration and size are kept as Strings, so a caller parses
 * them before doing any arithmetic. Rating is a Number, and batch details sit in a nested Data
 * object. Nothing here copies, checks or derives a value, so whatever a setter receives, null
 * included, is what the matching getter returns.
 */
package com.cyvivik.schooleraglobal.dashboard.models;

import java.util.List;

public class AllCourseFeaturedList {

    private String courseGrade;
    /**
     * The field is CourseName with a capital C, while its accessors are getCourseName and
     * setCourseName.
     */
    private String CourseName;
    private String courseSubject;
    private String dataFrom;
    private String psCourseId;
    /**
     * Nested holder whose only content is a list of SuggestedCourseResponseModel.BatchInfo, so
     * batch details are reached through getData().getBatchInfo(); either step can be null if it
     * was never set.
     */
    private Data data;
    private String description;
    /**
     * Kept as a String beside price; the two are never compared, converted or checked against each
     * other here.
     */
    private String discounted_price;
    private String duration;
    private String imgurl;
    /**
     * Like the other count fields this is a String, so "12" only becomes 12 after the caller
     * parses it, and a non-numeric or null value must be handled by that caller.
     */
    private String newDisscussionCount;
    private String newUpdateCount;
    private String numAssessments;
    private String numImages;
    private String numMultimedia;
    private String numNotes;
    private String price;
    /**
     * Raw List with no element type, so its elements come back as Object and a caller must cast
     * them; CourseInfoRecord types its own price_info as ArrayList<Price_Info>.
     */
    private List price_info;
    /**
     * Number lets the value be an Integer, a Double or another subtype, so callers read it with
     * intValue() or doubleValue(), which truncates or widens as Number defines; it stays null
     * until set.
     */
    private Number rating;
    private String size;
    private String teacher;
    private String totalBatchCount;
    private String totalDiscussionCount;
    private String totalUpdateCount;

    public String getCourseGrade() {
        return courseGrade;
    }

    public void setCourseGrade(String courseGrade) {
        this.courseGrade = courseGrade;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getCourseSubject() {
        return courseSubject;
    }

    public void setCourseSubject(String courseSubject) {
        this.courseSubject = courseSubject;
    }

    public String getDataFrom() {
        return dataFrom;
    }

    public void setDataFrom(String dataFrom) {
        this.dataFrom = dataFrom;
    }

    public String getPsCourseId() {
        return psCourseId;
    }

    public void setPsCourseId(String psCourseId) {
        this.psCourseId = psCourseId;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDiscounted_price() {
        return discounted_price;
    }

    public void setDiscounted_price(String discounted_price) {
        this.discounted_price = discounted_price;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getNewDisscussionCount() {
        return newDisscussionCount;
    }

    public void setNewDisscussionCount(String newDisscussionCount) {
        this.newDisscussionCount = newDisscussionCount;
    }

    public String getNewUpdateCount() {
        return newUpdateCount;
    }

    public void setNewUpdateCount(String newUpdateCount) {
        this.newUpdateCount = newUpdateCount;
    }

    public String getNumAssessments() {
        return numAssessments;
    }

    public void setNumAssessments(String numAssessments) {
        this.numAssessments = numAssessments;
    }

    public String getNumImages() {
        return numImages;
    }

    public void setNumImages(String numImages) {
        this.numImages = numImages;
    }

    public String getNumMultimedia() {
        return numMultimedia;
    }

    public void setNumMultimedia(String numMultimedia) {
        this.numMultimedia = numMultimedia;
    }

    public String getNumNotes() {
        return numNotes;
    }

    public void setNumNotes(String numNotes) {
        this.numNotes = numNotes;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List getPrice_info() {
        return price_info;
    }

    public void setPrice_info(List price_info) {
        this.price_info = price_info;
    }

    public Number getRating() {
        return rating;
    }

    public void setRating(Number rating) {
        this.rating = rating;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getTotalBatchCount() {
        return totalBatchCount;
    }

    public void setTotalBatchCount(String totalBatchCount) {
        this.totalBatchCount = totalBatchCount;
    }

    public String getTotalDiscussionCount() {
        return totalDiscussionCount;
    }

    public void setTotalDiscussionCount(String totalDiscussionCount) {
        this.totalDiscussionCount = totalDiscussionCount;
    }

    public String getTotalUpdateCount() {
        return totalUpdateCount;
    }

    public void setTotalUpdateCount(String totalUpdateCount) {
        this.totalUpdateCount = totalUpdateCount;
    }

}

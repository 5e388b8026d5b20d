/*
 * Holds per-course asset and activity counts keyed by course_id, as plain fields with getters and
 * setters and no logic. Every value except total_assets is a String, so callers parse it before
 * any arithmetic and handle null or non-numeric text themselves.
 */
package com.cyvivik.schooleraglobal.dashboard.models;

public class Course_assets {

    private String course_id;
    private String images;
    private String multimedia;
    private String notes;
    /**
     * A String, so any unit or formatting comes straight from whoever set it and is not
     * interpreted here.
     */
    private String total_asset_size;
    /**
     * The only numeric field: an int that reads 0 rather than null when never set, so "unset" and
     * "zero assets" look the same.
     */
    private int total_assets;
    private String total_discussion;
    /**
     * total_doubts and updated_doubts, like total_discussion and updated_discussion, are separate
     * Strings; nothing here keeps an updated count at or below its total.
     */
    private String total_doubts;
    private String total_tests;
    private String total_users;
    private String updated_discussion;
    private String updated_doubts;
    /**
     * A String count like the others, kept apart from total_tests with no link between the two
     * here.
     */
    private String mock_test;

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getMultimedia() {
        return multimedia;
    }

    public void setMultimedia(String multimedia) {
        this.multimedia = multimedia;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getTotal_assets() {
        return total_assets;
    }

    public void setTotal_assets(int total_assets) {
        this.total_assets = total_assets;
    }

    public String getTotal_discussion() {
        return total_discussion;
    }

    public void setTotal_discussion(String total_discussion) {
        this.total_discussion = total_discussion;
    }

    public String getTotal_tests() {
        return total_tests;
    }

    public void setTotal_tests(String total_tests) {
        this.total_tests = total_tests;
    }

    public String getTotal_users() {
        return total_users;
    }

    public void setTotal_users(String total_users) {
        this.total_users = total_users;
    }

    public String getTotal_asset_size() {
        return total_asset_size;
    }

    public void setTotal_asset_size(String total_asset_size) {
        this.total_asset_size = total_asset_size;
    }

    public String getTotal_doubts() {
        return total_doubts;
    }

    public void setTotal_doubts(String total_doubts) {
        this.total_doubts = total_doubts;
    }


    public String getUpdated_discussion() {
        return updated_discussion;
    }

    public void setUpdated_discussion(String updated_discussion) {
        this.updated_discussion = updated_discussion;
    }

    public String getUpdated_doubts() {
        return updated_doubts;
    }

    public void setUpdated_doubts(String updated_doubts) {
        this.updated_doubts = updated_doubts;
    }

    public String getMock_test() {
        return mock_test;
    }

    public void setMock_test(String mock_test) {
        this.mock_test = mock_test;
    }
}

/*
 * Mutable record of one call with a tutor: the tutor's details and the call's time and duration as
 * strings, plus a showMore flag and a long current_time. It only stores and returns values, with
 * no conversion, validation or logic across fields. Every getter returns null, false or 0 until
 * its setter is called.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models;

public class CallLogsModel {
    /**
     * call_duration and call_time are kept as text exactly as set, while current_time is a long;
     * nothing here converts between or compares the two kinds of time.
     */
    private String call_duration;
    private String tutor_name;
    private String tutor_fee;
    private String tutor_grade;
    private String tutor_locality;
    private String tutor_distance;
    private String call_time;
    private String  record_id;
    private String   student_id;
    /**
     * Kept as a String, so leading zeros or a '+' prefix stay as set.
     */
    private String tutor_mobile_no;
    private String   tutor_id;
    private String  tuition_timing;
    private String verified_status;
    private String gender;
    private String img_url;
    /**
     * showMore defaults to false and changes only through setShowMore; no other field affects it.
     */
    private boolean showMore;
    private long current_time;


    public long getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(long current_time) {
        this.current_time = current_time;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getVerified_status() {
        return verified_status;
    }

    public void setVerified_status(String verified_status) {
        this.verified_status = verified_status;
    }

    public String getTuition_timing() {
        return tuition_timing;
    }

    public void setTuition_timing(String tuition_timing) {
        this.tuition_timing = tuition_timing;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public String getTutor_name() {
        return tutor_name;
    }

    public void setTutor_name(String tutor_name) {
        this.tutor_name = tutor_name;
    }

    public String getTutor_fee() {
        return tutor_fee;
    }

    public void setTutor_fee(String tutor_fee) {
        this.tutor_fee = tutor_fee;
    }

    public String getTutor_grade() {
        return tutor_grade;
    }

    public void setTutor_grade(String tutor_grade) {
        this.tutor_grade = tutor_grade;
    }

    public String getTutor_locality() {
        return tutor_locality;
    }

    public void setTutor_locality(String tutor_locality) {
        this.tutor_locality = tutor_locality;
    }

    public String getTutor_distance() {
        return tutor_distance;
    }

    public void setTutor_distance(String tutor_distance) {
        this.tutor_distance = tutor_distance;
    }

    public String getCall_time() {
        return call_time;
    }

    public void setCall_time(String call_time) {
        this.call_time = call_time;
    }

    public String getCall_duration() {
        return call_duration;
    }

    public void setCall_duration(String call_duration) {
        this.call_duration = call_duration;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getTutor_mobile_no() {
        return tutor_mobile_no;
    }

    public void setTutor_mobile_no(String tutor_mobile_no) {
        this.tutor_mobile_no = tutor_mobile_no;
    }

    public String getTutor_id() {
        return tutor_id;
    }

    public void setTutor_id(String tutor_id) {
        this.tutor_id = tutor_id;
    }
}

/*
 * Holds one course's amount, details text and duration, all set in the constructor and replaceable
 * by setters, and can print them to the debug log.
 */
package com.cyvivik.schooleraglobal.payments.utilities;

import android.util.Log;

public class CourseInfo {

    private double amount;
    private String courseDetails;
    private String duration;

    public CourseInfo(double amount, String courseDetails, String duration) {
        this.amount = amount;
        this.courseDetails = courseDetails;
        this.duration = duration;
    }

    public String getCourseDetails() {
        return courseDetails;
    }

    public double getAmount() {
        return amount;
    }

    public void setCourseDetails(String courseDetails) {
        this.courseDetails = courseDetails;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void display(){
        // Logs under tag CourseInfo; a null details or duration prints as the word null, since
        // string concatenation does not throw on null.
        Log.d("CourseInfo","CourseDetails"+getCourseDetails()+" amount:"+getAmount()+" Duration:"+getDuration());
    }
}

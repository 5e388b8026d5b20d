/*
 * Plain holder for two strings, a course id and a dataFrom value, each with a getter and setter
 * and null until set.
 */
package com.cyvivik.schooleraglobal.dashboard.models;

public class SCI {
    private String courseId;
    private String dataFrom;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getDataFrom() {
        return dataFrom;
    }

    public void setDataFrom(String dataFrom) {
        this.dataFrom = dataFrom;
    }
}

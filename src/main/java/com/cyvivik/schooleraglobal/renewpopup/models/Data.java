package com.cyvivik.schooleraglobal.renewpopup.models;

/**
 * A batch about to expire: its course name and the days left.
 */
public class Data {

    private String course_name;
    private String expired_on;

    public String getCourse_name() {
        return course_name;
    }

    public String getExpired_on() {
        return expired_on;
    }
}

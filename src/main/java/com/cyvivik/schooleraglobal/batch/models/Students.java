package com.cyvivik.schooleraglobal.batch.models;

/**
 * Completion of one course for the user, as the course completion call returns it.
 */
public class Students {

    private String course_id;
    private String completion;

    public String getCourse_id() {
        return course_id;
    }

    public String getCompletion() {
        return completion;
    }
}

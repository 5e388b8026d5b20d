package com.cyvivik.schooleraglobal.dashboard.models;

/**
 * A subject offered in the course listing's subject filter.
 */
public class MySubjects {

    private String subject_id;
    private String subject_name;

    public String getSubject_id() {
        return subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }
}

package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models;

import java.util.ArrayList;

/**
 * The course a listed tutor teaches: its program, the subjects with their ids (index-aligned),
 * and the lowest hourly fee.
 */
public class Course_details {
    private String program;
    private String program_id;
    private ArrayList<String> subjects;
    private ArrayList<String> subject_id;
    private String hourly_rate_min;

    public String getProgram() {
        return program;
    }

    public String getProgram_id() {
        return program_id;
    }

    public ArrayList<String> getSubjects() {
        return subjects;
    }

    public ArrayList<String> getSubject_id() {
        return subject_id;
    }

    public String getHourly_rate_min() {
        return hourly_rate_min;
    }
}

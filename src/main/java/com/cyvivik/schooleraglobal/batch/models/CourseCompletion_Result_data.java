package com.cyvivik.schooleraglobal.batch.models;

import java.util.ArrayList;

/**
 * Payload of the course completion call.
 */
public class CourseCompletion_Result_data {

    private ArrayList<Students> students;

    public ArrayList<Students> getStudents() {
        return students;
    }
}

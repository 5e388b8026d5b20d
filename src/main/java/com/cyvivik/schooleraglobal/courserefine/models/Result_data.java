/*
 * Nested part of the refine response, filled by Gson by field name: the instructor block and
 * minimum and maximum student counts, whose int fields stay 0 when absent.
 */
package com.cyvivik.schooleraglobal.courserefine.models;

public class Result_data {

    private int max_students;

    private Instructor instructor;

    private int min_students;

    public Instructor getInstructor() {
        return instructor;
    }

    public void setInstructor(Instructor instructor) {
        this.instructor = instructor;
    }

    public int getMax_students() {
        return max_students;
    }

    public void setMax_students(int max_students) {
        this.max_students = max_students;
    }

    public int getMin_students() {
        return min_students;
    }

    public void setMin_students(int min_students) {
        this.min_students = min_students;
    }
}

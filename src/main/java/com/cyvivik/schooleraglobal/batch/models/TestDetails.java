/*
 * Holds one test's result as five text fields: id, name, status, total marks and marks obtained.
 * Because marks stay as strings, a caller computing a score, for example 18 out of 20, must parse
 * both values and deal with null or non-numeric text.
 */
package com.cyvivik.schooleraglobal.batch.models;

public class TestDetails {
    private String marks_obt;
    private String test_status;
    private String test_id;
    private String test_marks;
    private String test_name;

    public String getMarks_obt() {
        return marks_obt;
    }

    public void setMarks_obt(String marks_obt) {
        this.marks_obt = marks_obt;
    }

    public String getTest_id() {
        return test_id;
    }

    public void setTest_id(String test_id) {
        this.test_id = test_id;
    }

    public String getTest_marks() {
        return test_marks;
    }

    public void setTest_marks(String test_marks) {
        this.test_marks = test_marks;
    }

    public String getTest_name() {
        return test_name;
    }

    public void setTest_name(String test_name) {
        this.test_name = test_name;
    }

    public String getTest_status() {
        return test_status;
    }

    public void setTest_status(String test_status) {
        this.test_status = test_status;
    }

}

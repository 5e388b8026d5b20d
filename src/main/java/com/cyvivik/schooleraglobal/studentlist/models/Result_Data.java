/*
 * Payload of a student list: the rows plus a total count, which is kept as a String.
 */
package com.cyvivik.schooleraglobal.studentlist.models;

import java.util.ArrayList;

public class Result_Data {
    /**
     * Starts as an empty list, so the getter returns a list rather than null unless the setter is
     * given null.
     */
    private ArrayList<PersonalRecord> PersonalRecord = new ArrayList<>();
    private String totalStudentCount;

    public ArrayList<PersonalRecord> getPersonalRecord() {
        return PersonalRecord;
    }

    public void setPersonalRecord(ArrayList<PersonalRecord> personalRecord) {
        PersonalRecord = personalRecord;
    }

    public String getTotalStudentCount() {
        return totalStudentCount;
    }

    public void setTotalStudentCount(String totalStudentCount) {
        this.totalStudentCount = totalStudentCount;
    }
}

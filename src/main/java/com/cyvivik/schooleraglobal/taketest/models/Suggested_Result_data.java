/*
 * Wraps the list of suggested courses that Gson reads from the CourseInfoRecord key, with each
 * element becoming a SuggestedCourseInfoRecord.
 */
package com.cyvivik.schooleraglobal.taketest.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Suggested_Result_data {
    /**
     * If the key is missing from the JSON, this list is null rather than empty.
     */
    @SerializedName("CourseInfoRecord")
    private ArrayList<SuggestedCourseInfoRecord> _CourseInfoRecord;

    //Get the CourseInfoRecord ArrayList
    public ArrayList<SuggestedCourseInfoRecord> getCourseInfoRecord() {
        return _CourseInfoRecord;
    }
    //Set the CourseInfoRecord ArrayList
    public void setCourseInfoRecord(ArrayList<SuggestedCourseInfoRecord> value) {
        this._CourseInfoRecord = value;
    }

}

/*
 * Carries a list of course records under the name batch, together with a total_courses count kept
 * as text. The list starts empty, so getBatch returns a non-null list until setBatch passes null.
 */
package com.cyvivik.schooleraglobal.batch.models;

import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;

import java.util.ArrayList;

public class ResultData {

    private ArrayList<CourseInfoRecord> batch;
    private String total_courses;

    public ResultData() {
        this.batch = new ArrayList<>();
    }

    public ArrayList<CourseInfoRecord> getBatch() {
        return batch;
    }

    public void setBatch(ArrayList<CourseInfoRecord> batch) {
        this.batch = batch;
    }

    public String getTotal_courses() {
        return total_courses;
    }

    public void setTotal_courses(String total_courses) {
        this.total_courses = total_courses;
    }

}

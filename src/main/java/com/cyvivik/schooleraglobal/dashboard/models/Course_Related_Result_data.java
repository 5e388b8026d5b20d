/*
 * Carries the list of Course_assets entries for a response; the list is stored as given and stays
 * null until set.
 */
package com.cyvivik.schooleraglobal.dashboard.models;

import java.util.List;

public class Course_Related_Result_data {

    private List<Course_assets> course_assets;

    public List<Course_assets> getCourse_assets() {
        return course_assets;
    }

    public void setCourse_assets(List<Course_assets> course_assets) {
        this.course_assets = course_assets;
    }
}

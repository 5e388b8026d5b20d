/*
 * Wraps the course list of an unjoin response; the list stays null until setCourse is called and
 * is stored as passed.
 */
package com.cyvivik.schooleraglobal.batchunjoin.model;

import com.cyvivik.schooleraglobal.LoginRegisteration.models.CourseData;

import java.util.ArrayList;

public class Result_data {
    private ArrayList<CourseData> course;

    public ArrayList<CourseData> getCourse() {
        return course;
    }

    public void setCourse(ArrayList<CourseData> course) {
        this.course = course;
    }
}

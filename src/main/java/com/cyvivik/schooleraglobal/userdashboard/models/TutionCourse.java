/*
 * Holds a list of CourseCategory entries for a tuition course, read and replaced through a getter
 * and a setter.
 */
package com.cyvivik.schooleraglobal.userdashboard.models;

import java.util.ArrayList;

public class TutionCourse {
  private ArrayList<CourseCategory> course_category;

  public ArrayList<CourseCategory> getCourse_category() {
    return course_category;
  }

  public void setCourse_category(ArrayList<CourseCategory> course_category) {
    this.course_category = course_category;
  }
}

/*
 * Lazily created single holder for refine filter choices shared between screens: ratings, course
 * type, sort type, min and max values, and two separate teacher selections, one for "my courses"
 * refining and one for general course refining. Every screen reads and writes the same object
 * obtained from getInstance, so a value set in one place is seen by all the others.
 */
package com.cyvivik.schooleraglobal.courserefine.utilities;

import java.util.ArrayList;

public class SaveStatesRefine {

    private static SaveStatesRefine saveStatesRefine = null;
    private int mycourse_rating_val, course_rating_val;
    private  String coursetype;
    private ArrayList<String> mycourse_teacher_list;
    private int min, max;
    private String sortedtype;
    private ArrayList<String> teacherlist;
    /**
     * Static flags on the class, not the instance; both start true.
     */
    public static Boolean mycourse_refine = true, course_refine = true;

    private SaveStatesRefine() {

    }

    public static SaveStatesRefine getInstance() {

        // Creates the instance on the first call; every later call returns that same object.
        if (saveStatesRefine == null) {
            saveStatesRefine = new SaveStatesRefine();
            return saveStatesRefine;
        }

        return saveStatesRefine;
    }

    public void setMyCourseRating(int val) {

        mycourse_rating_val = val;
    }

    public int getMyCourseRating() {

        return mycourse_rating_val;
    }

    public void setCourseRating(int val) {

        course_rating_val = val;
    }

    public int getCourseRating() {

        return course_rating_val;
    }

    public void setMinvalue(int min) {

        this.min = min;
    }

    public int getMinvalue() {

        return min;
    }

    public void setMaxvalue(int max) {

        this.max = max;
    }

    public int getMaxvalue() {

        return max;
    }

    public String getCourseType() {

        return coursetype;
    }

    public void setCourseType(String type) {

        coursetype = type;
    }

    public void setSortedType(String type) {

        sortedtype = type;
    }

    public String getSortedType() {

        return sortedtype;
    }

    /**
     * Keeps the list reference it is given, so later changes to that list show through
     * getMycourseSelectedTeacher.
     */
    public void setMycourseSelectedTeacher(ArrayList<String> data) {

        mycourse_teacher_list = data;
    }

    public ArrayList<String> getMycourseSelectedTeacher() {

        return mycourse_teacher_list;
    }

    /**
     * Same as the my-course setter, for the general course teacher selection.
     */
    public void setSelectedTeacher(ArrayList<String> data) {

        teacherlist = data;
    }

    public ArrayList<String> getSelectedTeacher() {

        return teacherlist;
    }
}

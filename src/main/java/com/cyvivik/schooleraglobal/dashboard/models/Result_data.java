/*
 * Holds a course listing result: a total course count kept as a string plus a list of MyList
 * groups, each pairing CourseInfoRecord entries with MySubjects entries and a filter flag.
 */
package com.cyvivik.schooleraglobal.dashboard.models;

import java.util.ArrayList;

public class Result_data {

    private ArrayList<MyList> view_all_courses;
    private String total_courses;

    public ArrayList<MyList> getView_all_courses() {
        return view_all_courses;
    }

    public void setView_all_courses(ArrayList<MyList> view_all_courses) {
        this.view_all_courses = view_all_courses;
    }

    public String getTotal_courses() {
        return total_courses;
    }

    public void setTotal_courses(String total_courses) {
        this.total_courses = total_courses;
    }

    /**
     * Non-static inner class, so each MyList needs an enclosing Result_data instance.
     */
    public class MyList {

        private ArrayList<CourseInfoRecord> list;
        private ArrayList<MySubjects> subject_list;
        /**
         * Boxed Boolean that stays null until set, so unboxing getFilter_flag() into a boolean
         * throws NullPointerException in that case.
         */
        private Boolean filter_flag;

        public void setFilter_flag(Boolean filter_flag) {
            this.filter_flag = filter_flag;
        }

        public Boolean getFilter_flag() {
            return filter_flag;
        }

        public ArrayList<CourseInfoRecord> getList() {
            return list;
        }

        public void setList(ArrayList<CourseInfoRecord> list) {
            this.list = list;
        }

        public ArrayList<MySubjects> getSubject_list() {
            return subject_list;
        }

        public void setSubject_list(ArrayList<MySubjects> subject_list) {
            this.subject_list = subject_list;
        }
    }
}

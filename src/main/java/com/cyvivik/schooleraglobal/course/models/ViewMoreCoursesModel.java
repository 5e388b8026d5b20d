/*
 * Holds a course list reply as result_data.list of CourseInfoRecord. Unlike the other response
 * types it has setters, so code can build a ResultData with a list and set it here as well as
 * parsing one.
 */
package com.cyvivik.schooleraglobal.course.models;

import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;

import java.util.ArrayList;

/**
 * Response of the course list calls (my courses, my purchases); the courses sit in
 * result_data.list.
 */
public class ViewMoreCoursesModel extends BaseResponse {

    private ResultData result_data;

    public ResultData getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultData result_data) {
        this.result_data = result_data;
    }

    public static class ResultData {

        /**
         * Stays null until a list is set or parsed in, so callers must check it before iterating.
         */
        private ArrayList<CourseInfoRecord> list;

        public ArrayList<CourseInfoRecord> getList() {
            return list;
        }

        public void setList(ArrayList<CourseInfoRecord> list) {
            this.list = list;
        }
    }
}

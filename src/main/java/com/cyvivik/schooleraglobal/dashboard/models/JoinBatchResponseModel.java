/*
 * Wraps a join-batch response: the BaseResponse subclass holds one ResultData, whose only content
 * is a list of CourseData records.
 */
package com.cyvivik.schooleraglobal.dashboard.models;

import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.CourseData;

import java.util.ArrayList;

public class JoinBatchResponseModel extends BaseResponse {

    private ResultData result_data;

    public ResultData getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultData result_data) {
        this.result_data = result_data;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing JoinBatchResponseModel.
     */
    public class ResultData {

        private ArrayList<CourseData> course;

        public ArrayList<CourseData> getCourse() {
            return course;
        }

        public void setCourse(ArrayList<CourseData> course) {
            this.course = course;
        }

    }
}

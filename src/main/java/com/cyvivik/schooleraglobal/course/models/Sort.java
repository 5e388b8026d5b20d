package com.cyvivik.schooleraglobal.course.models;

import com.cyvivik.base.models.BaseResponse;

import java.util.ArrayList;

/**
 * Response of the course sort options call; each option is a {@link Data} entry.
 */
public class Sort extends BaseResponse {

    private ResultData result_data;

    public ResultData getResult_data() {
        return result_data;
    }

    public static class ResultData {

        private ArrayList<Data> data;

        public ArrayList<Data> getData() {
            return data;
        }
    }
}

package com.cyvivik.schooleraglobal.course.models;

import com.cyvivik.base.models.BaseResponse;

/**
 * Response of the show-rating call: the user's current rating of a course.
 */
public class RateResponse extends BaseResponse {

    private ResultData result_data;

    public ResultData getResult_data() {
        return result_data;
    }

    public static class ResultData {

        private String rating;

        public String getRating() {
            return rating;
        }
    }
}

package com.cyvivik.schooleraglobal.course.models;

import com.cyvivik.base.models.BaseResponse;

/**
 * Response of the add-rating call; result_data carries the rating that was stored.
 */
public class RatingResponse extends BaseResponse {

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

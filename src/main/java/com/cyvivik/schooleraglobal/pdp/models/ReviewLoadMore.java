package com.cyvivik.schooleraglobal.pdp.models;

import com.cyvivik.base.models.BaseResponse;

import java.util.ArrayList;

/**
 * Response for a review load-more request: the next page of reviews and the total count.
 */
public class ReviewLoadMore extends BaseResponse {

    /**
     * Kept as a string, so callers parse it before comparing counts.
     */
    private String total_review;

    private ResultData result_data;

    public String getTotal_review() {
        return total_review;
    }

    public ResultData getResult_data() {
        return result_data;
    }

    public static class ResultData {

        private ArrayList<Review> reviews;

        public ArrayList<Review> getReviews() {
            return reviews;
        }
    }
}

/*
 * Holds a test paper as plain getters and setters. The nested data carries the question list, the
 * ids of the test and of this attempt, an image link and a code. The same shape serves both a
 * fresh attempt and a review of a past one.
 */
package com.cyvivik.schooleraglobal.taketest.models;

import com.cyvivik.base.models.BaseResponse;

import java.util.ArrayList;

/**
 * The answer of /test/takeTest and /test/userTestAnalysis: the paper, and for a review the time
 * taken.
 */
public class TakeTestResponseModel extends BaseResponse {
    /**
     * Null until set, and getResult_data returns it as held, so callers must check it before
     * reading its fields.
     */
    private TakeTestResultData result_data;

    public TakeTestResultData getResult_data() {
        return result_data;
    }

    public void setResult_data(TakeTestResultData result_data) {
        this.result_data = result_data;
    }

    public static class TakeTestResultData {
        private String code;
        private String image_url;
        /**
         * Starts null; nothing here puts an empty list in its place.
         */
        private ArrayList<QuestionInfoModel> questions;
        private String testId;
        private String testTransId;
        /**
         * An int, so it reads 0 when never set, which cannot be told apart from a recorded time of
         * zero.
         */
        private int totalTimeTaken;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public ArrayList<QuestionInfoModel> getQuestions() {
            return questions;
        }

        public void setQuestions(ArrayList<QuestionInfoModel> questions) {
            this.questions = questions;
        }

        public String getTestId() {
            return testId;
        }

        public void setTestId(String testId) {
            this.testId = testId;
        }

        public String getTestTransId() {
            return testTransId;
        }

        public void setTestTransId(String testTransId) {
            this.testTransId = testTransId;
        }

        public int getTotalTimeTaken() {
            return totalTimeTaken;
        }

        public void setTotalTimeTaken(int totalTimeTaken) {
            this.totalTimeTaken = totalTimeTaken;
        }
    }
}

/*
 * Holds the parsed answer of saving a test result as plain getters and setters. BaseResponse
 * carries the common fields, and result_data wraps the server's message and the challenge id.
 */
package com.cyvivik.schooleraglobal.taketest.models;

import com.cyvivik.base.models.BaseResponse;

/**
 * The answer of /test/saveTestResult. challengeId is set when the result opens a challenge.
 */
public class SaveTestResultModel extends BaseResponse {
    private SaveResultData result_data;

    public SaveResultData getResult_data() {
        return result_data;
    }

    public void setResult_data(SaveResultData result_data) {
        this.result_data = result_data;
    }

    public static class SaveResultData {
        private String message;
        /**
         * Being an int, it reads 0 when it was never set.
         */
        private int challengeId;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getChallengeId() {
            return challengeId;
        }

        public void setChallengeId(int challengeId) {
            this.challengeId = challengeId;
        }
    }
}

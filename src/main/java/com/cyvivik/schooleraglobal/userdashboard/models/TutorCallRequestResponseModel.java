package com.cyvivik.schooleraglobal.userdashboard.models;

import com.cyvivik.base.models.BaseResponse;

import java.util.ArrayList;

/**
 * Response of the tutor's call requests: the students who asked the tutor to call back.
 */
public class TutorCallRequestResponseModel extends BaseResponse {
    private CallRequestList result_data;

    public CallRequestList getResult_data() {
        return result_data;
    }

    public class CallRequestList {
        private ArrayList<CallRequest> call_request_details;

        public ArrayList<CallRequest> getCall_request_details() {
            return call_request_details;
        }
    }

    /**
     * One student who asked for a call, with the request itself in call_details.
     */
    public class CallRequest {
        private String user_name;
        private String phoneNumber;
        private CallDetails call_details;

        public String getUser_name() {
            return user_name;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public CallDetails getCall_details() {
            return call_details;
        }
    }

    public class CallDetails {
        private String id;
        private String call_date;

        public String getId() {
            return id;
        }

        public String getCall_date() {
            return call_date;
        }
    }
}

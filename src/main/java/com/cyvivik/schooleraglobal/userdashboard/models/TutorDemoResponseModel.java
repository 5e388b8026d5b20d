/*
 * Carries a server reply for the tutor dashboard's activity counters: the inherited BaseResponse
 * part plus result_data, which nests a DemoRequest that in turn holds one TutorDemosCount. Nothing
 * here computes anything; each class only stores values through get/set pairs. Every counter,
 * including the profile completion percentage, is kept as a String, so a caller that needs a
 * number must parse it and cope with null when the key was absent. Gson, used elsewhere in this
 * codebase, binds JSON keys to these snake_case field names, so renaming a field changes which key
 * fills it.
 */
package com.cyvivik.schooleraglobal.userdashboard.models;

import com.cyvivik.base.models.BaseResponse;

public class TutorDemoResponseModel extends BaseResponse {


    /**
     * Null until set or filled from the reply; callers reach the counters through
     * getResult_data().getTutorProfile(), and either step may be null.
     */
    private DemoRequest result_data;

    public DemoRequest getResult_data() {
        return result_data;
    }

    public void setResult_data(DemoRequest result_data) {
        this.result_data = result_data;
    }

    /**
     * A non-static inner class, so code building one by hand needs an enclosing
     * TutorDemoResponseModel instance, written as outer.new DemoRequest().
     */
    public class DemoRequest {

        private TutorDemosCount tutorProfile;

        public TutorDemosCount getTutorProfile() {
            return tutorProfile;
        }

        public void setTutorProfile(TutorDemosCount tutorProfile) {
            this.tutorProfile = tutorProfile;
        }
    }

    /**
     * Also non-static and inner, so it follows the same construction rule; it has no behaviour
     * beyond holding the counters as text.
     */
    public class TutorDemosCount {
        /**
         * A String rather than a number, so a value such as "80" must be parsed before any
         * arithmetic.
         */
        private String profile_complete_percent;
        private String notification_count;
        private String call_recieved;
        private String demo_accept;
        private String demo_complete;
        private String demo_request;
        private String call_back_request;
        private String views;
        private String search_appearance;
        private String call_back_request_complete;
        private String demo_recent_request;
        private String class_joined;
        private String call_back_request_pending;

        public String getCall_back_request_pending() {
            return call_back_request_pending;
        }

        public void setCall_back_request_pending(String call_back_request_pending) {
            this.call_back_request_pending = call_back_request_pending;
        }

        public String getClass_joined() {
            return class_joined;
        }

        public void setClass_joined(String class_joined) {
            this.class_joined = class_joined;
        }

        public String getCall_back_request_complete() {
            return call_back_request_complete;
        }

        public void setCall_back_request_complete(String call_back_request_complete) {
            this.call_back_request_complete = call_back_request_complete;
        }

        public String getSearch_appearance() {
            return search_appearance;
        }

        public void setSearch_appearance(String search_appearance) {
            this.search_appearance = search_appearance;
        }

        public String getViews() {
            return views;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public String getDemo_request() {
            return demo_request;
        }

        public void setDemo_request(String demo_request) {
            this.demo_request = demo_request;
        }

        public String getDemo_accept() {
            return demo_accept;
        }

        public void setDemo_accept(String demo_accept) {
            this.demo_accept = demo_accept;
        }

        public String getDemo_complete() {
            return demo_complete;
        }

        public void setDemo_complete(String demo_complete) {
            this.demo_complete = demo_complete;
        }

        public String getCall_recieved() {
            return call_recieved;
        }

        public void setCall_recieved(String call_recieved) {
            this.call_recieved = call_recieved;
        }

        public String getCall_back_request() {
            return call_back_request;
        }

        public void setCall_back_request(String call_back_request) {
            this.call_back_request = call_back_request;
        }

        public String getNotification_count() {
            return notification_count;
        }

        public void setNotification_count(String notification_count) {
            this.notification_count = notification_count;
        }

        public String getProfile_complete_percent() {
            return profile_complete_percent;
        }

        public void setProfile_complete_percent(String profile_complete_percent) {
            this.profile_complete_percent = profile_complete_percent;
        }

        public String getDemo_recent_request() {
            return demo_recent_request;
        }

        public void setDemo_recent_request(String demo_recent_request) {
            this.demo_recent_request = demo_recent_request;
        }
    }
}

/*
 * Holds a tutor profile reply as a BaseResponse subtype. Its result_data carries the profile
 * status, points, photo and registration page progress as strings, and each of them stays null
 * until it is set.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.models;

import com.cyvivik.base.models.BaseResponse;

public class TutorProfileResponseModel extends BaseResponse {
    public Result_data getResult_data() {
        return result_data;
    }

    public void setResult_data(Result_data result_data) {
        this.result_data = result_data;
    }

    /**
     * This is a non-static inner class, so creating one needs an enclosing
     * TutorProfileResponseModel instance, as in outer.new Result_data().
     */
    public class Result_data{
        private String profile_status;
        private String profile_points;
        private String profile_photo;
        private String registration_page_completed;

        public String getProfile_status() {
            return profile_status;
        }

        /**
         * Writes profile_status. This setter, not one named after that field, supplies the value
         * getProfile_status returns.
         */
        public void setUser_type(String profile_status) {
            this.profile_status = profile_status;
        }

        public String getProfile_points() {
            return profile_points;
        }

        public String getRegistration_page_completed() {
            return registration_page_completed;
        }

        public void setRegistration_page_completed(String registration_page_completed) {
            this.registration_page_completed = registration_page_completed;
        }

        public void setProfile_points(String profile_points) {
            this.profile_points = profile_points;
        }

        public String getProfile_photo() {
            return profile_photo;
        }

        public void setProfile_photo(String profile_photo) {
            this.profile_photo = profile_photo;
        }
    }
    /**
     * Null until setResult_data is called, so getResult_data can return null.
     */
    private Result_data result_data;
}

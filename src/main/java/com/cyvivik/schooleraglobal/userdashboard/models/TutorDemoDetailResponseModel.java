package com.cyvivik.schooleraglobal.userdashboard.models;

import com.cyvivik.base.models.BaseResponse;

import java.util.ArrayList;

/**
 * Response of the tutor's demo requests: each student who asked for a demo class, the course, the
 * demo's state and its time limit.
 */
public class TutorDemoDetailResponseModel extends BaseResponse {
    private DemoList result_data;

    public DemoList getResult_data() {
        return result_data;
    }

    public class DemoList {
        private ArrayList<TutorDemoDetail> demo_details;

        public ArrayList<TutorDemoDetail> getDemo_details() {
            return demo_details;
        }
    }

    public class TutorDemoDetail {
        private String user_id;
        private String user_name;
        private String phoneNumber;
        private String profile_image;
        /**
         * "1" when the student liked the demo, "2" when not.
         */
        private String like_status;
        private CourseDetail course_detail;
        private AddressDetail residential_Adress;
        private RequestExpire request_expire;
        private DemoDetails demo_details;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getProfile_image() {
            return profile_image;
        }

        public String getLike_status() {
            return like_status;
        }

        public CourseDetail getCourse_detail() {
            return course_detail;
        }

        public AddressDetail getResidential_Adress() {
            return residential_Adress;
        }

        public RequestExpire getRequest_expire() {
            return request_expire;
        }

        public DemoDetails getDemo_details() {
            return demo_details;
        }
    }

    public class CourseDetail {
        private String course_name;

        public String getCourse_name() {
            return course_name;
        }
    }

    /**
     * When the demo request runs out, or when the demo was done.
     */
    public class RequestExpire {
        private String expire_date;
        private String expire_time;

        public String getExpire_date() {
            return expire_date;
        }

        public String getExpire_time() {
            return expire_time;
        }
    }

    /**
     * The demo request itself: its id, its status and the status the tutor's next action sets.
     */
    public class DemoDetails {
        private String id;
        private String status;
        private String next_status;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getNext_status() {
            return next_status;
        }
    }
}

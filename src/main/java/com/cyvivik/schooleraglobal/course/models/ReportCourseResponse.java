/*
 * Wraps the reply of the view-report call: result_data holds a list of UserCourseReport entries,
 * each with id, status and detail as strings. UserCourseReport is Parcelable, so a single report
 * can be passed in a Bundle. Its parcel constructor reads the three fields in the same order that
 * writeToParcel writes them.
 */
package com.cyvivik.schooleraglobal.course.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvivik.base.models.BaseResponse;

import java.util.ArrayList;

/**
 * Response of the view-report call: the reports the user filed on a course. Status "1" is an
 * appreciation, "2" a concern.
 */
public class ReportCourseResponse extends BaseResponse {

    private ResultData result_data;

    public ResultData getResult_data() {
        return result_data;
    }

    public static class ResultData {

        private ArrayList<UserCourseReport> user_course_report;

        public ArrayList<UserCourseReport> getUser_course_report() {
            return user_course_report;
        }
    }

    public static class UserCourseReport implements Parcelable {

        private String id;
        private String status;
        private String detail;

        /**
         * The read order id, status, detail must match writeToParcel. If either side is reordered,
         * the fields are swapped silently.
         */
        protected UserCourseReport(Parcel in) {
            id = in.readString();
            status = in.readString();
            detail = in.readString();
        }

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getDetail() {
            return detail;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(status);
            dest.writeString(detail);
        }

        /**
         * Android looks up this static CREATOR to rebuild reports from a Parcel. newArray sizes
         * the arrays it fills.
         */
        public static final Creator<UserCourseReport> CREATOR = new Creator<UserCourseReport>() {
            @Override
            public UserCourseReport createFromParcel(Parcel in) {
                return new UserCourseReport(in);
            }

            @Override
            public UserCourseReport[] newArray(int size) {
                return new UserCourseReport[size];
            }
        };
    }
}

/*
 * Groups feed payload types. The one here, JoinedStudents, holds a student's first name, last name
 * and image as strings. It is Parcelable so joined students can be passed in a Bundle. Its parcel
 * constructor and writeToParcel handle the three fields in one fixed order.
 */
package com.cyvivik.schooleraglobal.dashboard.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Feed payload types. Only the joined students of a batch are read here.
 */
public class FeedsResponseModel {

    /**
     * A student who joined a batch: name and picture.
     */
    public static class JoinedStudents implements Parcelable {

        private String first_name;
        private String last_name;
        private String image;

        /**
         * Reads first_name, last_name and image in the order writeToParcel writes them, so both
         * must change together.
         */
        protected JoinedStudents(Parcel in) {
            first_name = in.readString();
            last_name = in.readString();
            image = in.readString();
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getImage() {
            return image;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(first_name);
            dest.writeString(last_name);
            dest.writeString(image);
        }

        /**
         * Android looks up this static CREATOR to rebuild JoinedStudents from a Parcel, arrays
         * included.
         */
        public static final Creator<JoinedStudents> CREATOR = new Creator<JoinedStudents>() {
            @Override
            public JoinedStudents createFromParcel(Parcel in) {
                return new JoinedStudents(in);
            }

            @Override
            public JoinedStudents[] newArray(int size) {
                return new JoinedStudents[size];
            }
        };
    }
}

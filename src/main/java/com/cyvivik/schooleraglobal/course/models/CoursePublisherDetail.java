/*
 * Carries one instructor's name, picture and short description between screens as a Parcelable.
 * The only constructor reads from a Parcel, so in this code instances come from CREATOR, and the
 * fields have no setters.
 */
package com.cyvivik.schooleraglobal.course.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An instructor (publisher) of a course: name, picture and a short description.
 */
public class CoursePublisherDetail implements Parcelable {

    private String name;
    private String image;
    private String short_desc;

    /**
     * Reads name, image and short_desc in the same order writeToParcel writes them.
     */
    protected CoursePublisherDetail(Parcel in) {
        name = in.readString();
        image = in.readString();
        short_desc = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getShort_desc() {
        return short_desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order matching the Parcel constructor, or the values are read back into the
        // wrong fields.
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(short_desc);
    }

    public static final Creator<CoursePublisherDetail> CREATOR = new Creator<CoursePublisherDetail>() {
        @Override
        public CoursePublisherDetail createFromParcel(Parcel in) {
            return new CoursePublisherDetail(in);
        }

        @Override
        public CoursePublisherDetail[] newArray(int size) {
            return new CoursePublisherDetail[size];
        }
    };
}

/*
 * Carries a course's id, name and rating to the rating dialog as a Parcelable. Only the id and
 * name have setters. So rating and toShowRating stay 0 and false on an object built here, and hold
 * other values only when they come from a parcel.
 */
package com.cyvivik.schooleraglobal.course.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Course handed to the rating dialog under "rat_model". The dialog prefills its bar only when
 * toShowRating is set.
 */
public class RatingModel implements Parcelable {

    private String courseId;
    private String courseName;
    private float rating;
    private boolean toShowRating;

    public RatingModel() {
    }

    /**
     * Reads courseId, courseName, rating, then the flag, in the order writeToParcel writes them.
     * Any non-zero byte reads as true.
     */
    protected RatingModel(Parcel in) {
        courseId = in.readString();
        courseName = in.readString();
        rating = in.readFloat();
        toShowRating = in.readByte() != 0;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public float getRating() {
        return rating;
    }

    public boolean isToShowRating() {
        return toShowRating;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseId);
        dest.writeString(courseName);
        dest.writeFloat(rating);
        // The boolean is stored as a single byte, 1 or 0, which the Parcel constructor turns back
        // into true or false.
        dest.writeByte((byte) (toShowRating ? 1 : 0));
    }

    /**
     * Used when the dialog reads the model from its arguments; each object is rebuilt through the
     * Parcel constructor.
     */
    public static final Creator<RatingModel> CREATOR = new Creator<RatingModel>() {
        @Override
        public RatingModel createFromParcel(Parcel in) {
            return new RatingModel(in);
        }

        @Override
        public RatingModel[] newArray(int size) {
            return new RatingModel[size];
        }
    };
}

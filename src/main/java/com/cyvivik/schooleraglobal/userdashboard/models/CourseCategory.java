/*
 * Holds course category data and passes it between Android components as a Parcelable.
 * writeToParcel flattens the fields and CREATOR rebuilds the object through the Parcel
 * constructor. The nested Grade travels inside the parcel as its own Parcelable.
 */
package com.cyvivik.schooleraglobal.userdashboard.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Course category with an optional grade; the parcel carries id, name, grade and sub-category id in that order.
 */
public class CourseCategory implements Parcelable {
    private String course_category_id;
    private String course_category_name;
    private Grade grade;
    private String course_sub_category_id;

    public String getCourse_sub_category_id() {
        return course_sub_category_id;
    }

    public void setCourse_sub_category_id(String course_sub_category_id) {
        this.course_sub_category_id = course_sub_category_id;
    }

    public String getCourse_category_id() {
        return course_category_id;
    }

    public void setCourse_category_id(String course_category_id) {
        this.course_category_id = course_category_id;
    }

    public String getCourse_category_name() {
        return course_category_name;
    }

    public void setCourse_category_name(String course_category_name) {
        this.course_category_name = course_category_name;
    }

    public Grade getGrade() {
        return grade;
    }

    public void setGrade(Grade grade) {
        this.grade = grade;
    }

    /**
     * Must read in exactly the order writeToParcel writes: id, name, grade, sub-category id. A null grade is
     * written as null and read back as null.
     */
    public CourseCategory(Parcel in) {
        course_category_id = in.readString();
        course_category_name = in.readString();
        // Grade's class loader lets readParcelable find and build the nested Grade from the class
        // name stored in the parcel.
        grade = in.readParcelable(Grade.class.getClassLoader());
        course_sub_category_id = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(course_category_id);
        dest.writeString(course_category_name);
        dest.writeParcelable(grade, flags);
        dest.writeString(course_sub_category_id);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild CourseCategory objects and arrays from a
     * Parcel.
     */
    public static final Creator<CourseCategory> CREATOR = new Creator<CourseCategory>() {
        @Override
        public CourseCategory createFromParcel(Parcel in) {
            return new CourseCategory(in);
        }

        @Override
        public CourseCategory[] newArray(int size) {
            return new CourseCategory[size];
        }
    };

    /**
     * Leaves every field null, for code that fills the object through its setters.
     */
    public CourseCategory() {
    }

}

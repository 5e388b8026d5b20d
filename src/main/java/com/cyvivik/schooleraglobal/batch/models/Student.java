package com.cyvivik.schooleraglobal.batch.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A student entry of a course or batch. It travels inside Course and Batch parcels.
 */
public class Student implements Parcelable {

    public Student() {
    }

    protected Student(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<Student> CREATOR = new Creator<Student>() {
        @Override
        public Student createFromParcel(Parcel in) {
            return new Student(in);
        }

        @Override
        public Student[] newArray(int size) {
            return new Student[size];
        }
    };
}

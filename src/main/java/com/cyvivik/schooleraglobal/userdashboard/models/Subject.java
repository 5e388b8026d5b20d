/*
 * Carries a subject's id and name through Android parcels, with the Parcel constructor reading the
 * two strings in the order writeToParcel writes them.
 */
package com.cyvivik.schooleraglobal.userdashboard.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A subject of a grade the tutor teaches.
 */
public class Subject implements Parcelable {
    private String subject_id;
    private String name;

    public Subject(Parcel in) {
        subject_id = in.readString();
        name = in.readString();
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getName() {
        return name;
    }

    /**
     * The platform calls this creator to rebuild Subject objects and arrays from a parcel;
     * newArray only allocates, so every slot starts null.
     */
    public static final Parcelable.Creator<Subject> CREATOR = new Parcelable.Creator<Subject>() {
        public Subject createFromParcel(Parcel in) {
            return new Subject(in);
        }

        public Subject[] newArray(int size) {
            return new Subject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subject_id);
        dest.writeString(name);
    }
}

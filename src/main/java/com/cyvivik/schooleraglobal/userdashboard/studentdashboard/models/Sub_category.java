/*
 * Pairs a key string with a list of subject strings and makes the pair Parcelable. The key goes
 * through writeString and the list through Java serialization. The Parcel constructor reads both
 * back in the same order, so both methods must change together if a field is added.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Sub_category implements Parcelable {

    private String sub_category_key;

    private ArrayList<String> subject;

    public String getSub_category_key() {
        return sub_category_key;
    }

    public void setSub_category_key(String sub_category_key) {
        this.sub_category_key = sub_category_key;
    }

    public ArrayList<String> getSubject() {
        return subject;
    }

    public void setSubject(ArrayList<String> subject) {
        this.subject = subject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sub_category_key);
        // An ArrayList of String is Serializable, so the whole list is written as a single
        // serialized value. A null list reads back as null.
        dest.writeSerializable(subject);
    }

    public Sub_category() {
    }

    public Sub_category(Parcel in) {
        this.sub_category_key = in.readString();
        // readSerializable returns a plain Serializable, so this cast is unchecked. It holds only
        // as long as writeToParcel is the one that filled this slot with an ArrayList of strings.
        this.subject = (ArrayList<String>) in.readSerializable();
    }

    public static final Parcelable.Creator<Sub_category> CREATOR = new Parcelable.Creator<Sub_category>() {
        @Override
        public Sub_category createFromParcel(Parcel source) {
            return new Sub_category(source);
        }

        @Override
        public Sub_category[] newArray(int size) {
            return new Sub_category[size];
        }
    };
}

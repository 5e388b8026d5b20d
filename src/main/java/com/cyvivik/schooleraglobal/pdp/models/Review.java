/*
 * Parcelable holder for one course review, so a review can be passed between screens in a Bundle
 * or an Intent.
 */
package com.cyvivik.schooleraglobal.pdp.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A review of a course: the reviewer's name and picture and the review text.
 */
public class Review implements Parcelable {

    private String name;
    private String img;
    private String desc;

    /**
     * Reads name, img and desc in the same order writeToParcel writes them. Changing one order
     * without the other mixes up the fields.
     */
    protected Review(Parcel in) {
        name = in.readString();
        img = in.readString();
        desc = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(img);
        dest.writeString(desc);
    }

    /**
     * CREATOR is the field Android looks up to rebuild a Review, or an array of them, from a
     * Parcel.
     */
    public static final Creator<Review> CREATOR = new Creator<Review>() {
        @Override
        public Review createFromParcel(Parcel in) {
            return new Review(in);
        }

        @Override
        public Review[] newArray(int size) {
            return new Review[size];
        }
    };
}

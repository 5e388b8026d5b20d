/*
 * Parcelable record of eight string fields for a price entry, holding a price, a discounted price,
 * identifiers, a paid flag, a type and a duration, so it can pass through a Parcel and be rebuilt
 * by CREATOR. writeToParcel and the package-private Parcel constructor handle the fields in one
 * fixed order that matches their declaration order, and both must change together.
 */
package com.cyvivik.schooleraglobal.dashboard.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Price_Info implements Parcelable {


    private String price;
    private String discounted_price;

    private String sub_id;
    private String hw_id;
    private String hw_name;

    private String is_paid;
    private String hw_type;
    private String duration;

    /**
     * Leaves every field null until a setter runs.
     */
    public Price_Info(){

    }

    public String getHw_name() {
        return hw_name;
    }

    public void setHw_name(String hw_name) {
        this.hw_name = hw_name;
    }

    public String getHw_id() {
        return hw_id;
    }

    public void setHw_id(String hw_id) {
        this.hw_id = hw_id;
    }

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getDiscounted_price() {
        return discounted_price;
    }

    public void setDiscounted_price(String discounted_price) {
        this.discounted_price = discounted_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(String is_paid) {
        this.is_paid = is_paid;
    }

    public String getHw_type() {
        return hw_type;
    }

    public void setHw_type(String hw_type) {
        this.hw_type = hw_type;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        // Returns 0 since all parcelled contents are strings with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is price, discounted_price, sub_id, hw_id, hw_name, is_paid, hw_type,
        // duration; the Parcel constructor must read in exactly this order or each later field
        // receives its neighbour's value.
        dest.writeString(this.price);
        dest.writeString(this.discounted_price);
        dest.writeString(this.sub_id);
        dest.writeString(this.hw_id);
        dest.writeString(this.hw_name);
        dest.writeString(this.is_paid);
        dest.writeString(this.hw_type);
        dest.writeString(this.duration);
    }

    /**
     * Package-private, so outside this package only CREATOR can rebuild an instance from a Parcel;
     * a null written for any field comes back as null.
     */
    Price_Info(Parcel in) {
        this.price = in.readString();
        this.discounted_price=in.readString();
        this.sub_id=in.readString();
        this.hw_id=in.readString();
        this.hw_name=in.readString();
        this.is_paid=in.readString();
        this.hw_type = in.readString();
        this.duration=in.readString();
    }

    /**
     * Public static CREATOR that the platform uses to unparcel; createFromParcel calls the Parcel
     * constructor and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<Price_Info> CREATOR = new Creator<Price_Info>() {
        @Override
        public Price_Info createFromParcel(Parcel in) {
            return new Price_Info(in);
        }

        @Override
        public Price_Info[] newArray(int size) {
            return new Price_Info[size];
        }
    };
}

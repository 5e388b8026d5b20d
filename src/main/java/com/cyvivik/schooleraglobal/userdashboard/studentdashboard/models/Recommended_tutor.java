/*
 * Mutable data holder for one tutor entry: strings, a float distance, two boolean flags, two raw
 * lists and a Course_details reference, each reached through a plain getter and setter. It
 * implements Parcelable so an instance can be flattened into an Android Parcel and rebuilt through
 * CREATOR. writeToParcel writes fifteen of the fields in a fixed sequence, and the Parcel
 * constructor must read them back in exactly that sequence, because a Parcel keeps no field names
 * and each read consumes the next value in line.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Recommended_tutor implements Parcelable {

    private String user_id;

    private String user_name;

    private String user_photo;

    private String mobile_no;

    private String city_name;

    private String gender;

    private String profile_status;

    private String class_type;

    /**
     * Primitive float, so an unset distance reads as 0.0 rather than null; it is parceled with
     * writeFloat, not as a string.
     */
    private float distance;
    private String shortlist;
    private String icon_title;
    /**
     * Prices are kept as strings; nothing in this class parses, compares or formats them as
     * numbers.
     */
    private String discounted_price;
    private String icon_name;
    private String demo_price;
    private String demoRequestId;
    private String status;
    private String tuterType;
    private String message;


    public String getTuterType() {
        return tuterType;
    }

    public void setTuterType(String tuterType) {
        this.tuterType = tuterType;
    }

    /**
     * The setter stores the given instance itself, so later changes made through that reference
     * show up here too.
     */
    private Course_details course_details;

    /**
     * Raw List, so its elements come back as Object and need a cast. Because writeToParcel sends
     * it through writeList, each element must be a type Parcel.writeValue can marshal, or writing
     * throws a RuntimeException.
     */
    private List prefer_time;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDemoRequestId() {
        return demoRequestId;
    }

    public void setDemoRequestId(String demoRequestId) {
        this.demoRequestId = demoRequestId;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }

    public String getDemo_price() {
        return demo_price;
    }

    public void setDemo_price(String demo_price) {
        this.demo_price = demo_price;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getShortlist() {
        return shortlist;
    }

    public void setShortlist(String shortlist) {
        this.shortlist = shortlist;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public String getIcon_title() {
        return icon_title;
    }

    public void setIcon_title(String icon_title) {
        this.icon_title = icon_title;
    }

    public String getDiscounted_price() {
        return discounted_price;
    }

    public void setDiscounted_price(String discounted_price) {
        this.discounted_price = discounted_price;
    }

    /**
     * Same rules as prefer_time: raw List, elements must be marshalable by Parcel.writeValue, and
     * a null list is allowed.
     */
    private List location;

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public boolean isRequestDemo() {
        return requestDemo;
    }

    public void setRequestDemo(boolean requestDemo) {
        this.requestDemo = requestDemo;
    }

    /**
     * Both flags are primitives that start as false until a setter changes them.
     */
    private boolean showMore;
    private boolean requestDemo;


    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getClass_type() {
        return class_type;
    }

    public void setClass_type(String class_type) {
        this.class_type = class_type;
    }

    public Course_details getCourse_details() {
        return course_details;
    }

    public void setCourse_details(Course_details course_details) {
        this.course_details = course_details;
    }

    public List getLocation() {
        return location;
    }

    public void setLocation(List location) {
        this.location = location;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public List getPrefer_time() {
        return prefer_time;
    }

    public void setPrefer_time(List prefer_time) {
        this.prefer_time = prefer_time;
    }

    public String getProfile_status() {
        return profile_status;
    }

    public void setProfile_status(String profile_status) {
        this.profile_status = profile_status;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }


    @Override
    public int describeContents() {
        // Returns 0 because none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format. Inserting, removing or reordering a write without
        // making the same change in the Parcel constructor shifts every later read onto the wrong
        // value.
        dest.writeString(this.city_name);
        dest.writeString(this.class_type);
        // writeList writes the size followed by each element through writeValue; a null list is
        // written as -1 and reads back as null.
        dest.writeList(this.location);
        dest.writeString(this.mobile_no);
        dest.writeList(this.prefer_time);
        dest.writeString(this.profile_status);
        dest.writeString(this.user_id);
        dest.writeString(this.user_name);
        dest.writeString(this.user_photo);
        dest.writeString(this.gender);
        // The float sits between strings, so a read of the wrong type at this position would
        // misalign everything that follows it.
        dest.writeFloat(this.distance);
        dest.writeString(this.message);
        dest.writeString(this.shortlist);
        dest.writeString(this.icon_title);
        dest.writeString(this.icon_name);
    }

    /**
     * Leaves every String and object field null, distance at 0.0 and both flags false, ready for
     * filling through the setters.
     */
    public Recommended_tutor() {
    }



    // Reads fields in the same order writeToParcel wrote them.
    Recommended_tutor(Parcel in) {
        this.city_name = in.readString();
        this.class_type = in.readString();
        // The class loader of this class is passed so that any Parcelable elements in the list can
        // have their classes resolved while reading.
        this.location = in.readArrayList(Recommended_tutor.class.getClassLoader());
        this.mobile_no = in.readString();
        this.prefer_time = in.readArrayList(Recommended_tutor.class.getClassLoader());
        this.profile_status = in.readString();
        this.user_id = in.readString();
        this.user_name = in.readString();
        this.user_photo = in.readString();
        this.gender = in.readString();
        this.distance = in.readFloat();
        this.message = in.readString();
        this.shortlist = in.readString();
        this.icon_title = in.readString();
        this.icon_name = in.readString();
    }

    /**
     * Android locates this static field by name to rebuild instances. createFromParcel delegates
     * to the Parcel constructor, and newArray returns an array of the requested size filled with
     * nulls.
     */
    public static final Parcelable.Creator<Recommended_tutor> CREATOR = new Parcelable.Creator<Recommended_tutor>() {
        @Override
        public Recommended_tutor createFromParcel(Parcel source) {
            return new Recommended_tutor(source);
        }

        @Override
        public Recommended_tutor[] newArray(int size) {
            return new Recommended_tutor[size];
        }
    };
}

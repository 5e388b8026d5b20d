/*
 * Holds a user profile as twelve strings and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the fields in one fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The two lists must stay matched,
 * since a Parcel carries no field names: a swapped or missing line shifts every later value into
 * the wrong field. The no-argument constructor leaves every field null for the setters to fill.
 */
package com.cyvivik.schooleraglobal.profile.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user's profile as the profile screen shows it; handed to the edit screen under
 * "profileData".
 */
public class ProfileModel implements Parcelable {

    private String name;
    private String email;
    private String image;
    private String location;
    private String mobileNo;
    /**
     * Totals are kept as strings, just as set; nothing here parses or checks them.
     */
    private String totalGrades;
    private String totalSubjects;
    private String qualification;
    private String experience;
    private String schoolName;
    private String aboutUs;
    private String address;

    /**
     * Every field starts null here, and a null is carried through a Parcel as null.
     */
    public ProfileModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a twelfth read past a shorter write would
     * take data that is not this object's.
     */
    protected ProfileModel(Parcel in) {
        name = in.readString();
        email = in.readString();
        image = in.readString();
        location = in.readString();
        mobileNo = in.readString();
        totalGrades = in.readString();
        totalSubjects = in.readString();
        qualification = in.readString();
        experience = in.readString();
        schoolName = in.readString();
        aboutUs = in.readString();
        address = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getTotalGrades() {
        return totalGrades;
    }

    public void setTotalGrades(String totalGrades) {
        this.totalGrades = totalGrades;
    }

    public String getTotalSubjects() {
        return totalSubjects;
    }

    public void setTotalSubjects(String totalSubjects) {
        this.totalSubjects = totalSubjects;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getAboutUs() {
        return aboutUs;
    }

    public void setAboutUs(String aboutUs) {
        this.aboutUs = aboutUs;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public int describeContents() {
        // 0 says no field holds a file descriptor; the object is twelve strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the order on the wire: a new field goes at the same place here and in the
        // Parcel constructor.
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(image);
        dest.writeString(location);
        dest.writeString(mobileNo);
        dest.writeString(totalGrades);
        dest.writeString(totalSubjects);
        dest.writeString(qualification);
        dest.writeString(experience);
        dest.writeString(schoolName);
        dest.writeString(aboutUs);
        dest.writeString(address);
    }

    /**
     * Android looks up a public static field with exactly this name to rebuild the object; without
     * it, unparceling fails at run time.
     */
    public static final Creator<ProfileModel> CREATOR = new Creator<ProfileModel>() {
        @Override
        public ProfileModel createFromParcel(Parcel in) {
            return new ProfileModel(in);
        }

        @Override
        public ProfileModel[] newArray(int size) {
            // Used when an array of profiles is unparceled; the slots start null and are filled by
            // the caller.
            return new ProfileModel[size];
        }
    };
}

/*
 * Parcelable city entry with a name and its list of locality strings, so it can travel in Bundles
 * and Intents and be nested in Facet_data, which reads it back through CREATOR. Reading and
 * writing use the same order: the name first, then the locality list as a Serializable.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class City_name implements Parcelable {

    private String name;
    private ArrayList<String> locality;

    public ArrayList<String> getLocality() {
        return locality;
    }

    public void setLocality(ArrayList<String> locality) {
        this.locality = locality;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public City_name(Parcel in) {
        this.name = in.readString();
        // Unchecked cast: writeToParcel stores an ArrayList<String>, so readSerializable returns
        // that type; changing the order or type on either side breaks the other.
        this.locality = (ArrayList<String>) in.readSerializable();
    }

    public City_name() {

    }

    @Override
    public int describeContents() {
        // 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int position) {
        dest.writeString(this.name);
        dest.writeSerializable(locality);
    }

    public static final Creator<City_name> CREATOR = new Creator<City_name>() {

        @Override
        public City_name createFromParcel(Parcel source) {
            return new City_name(source);
        }

        @Override
        public City_name[] newArray(int size) {
            return new City_name[size];
        }
    };
}

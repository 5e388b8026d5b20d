/*
 * Carries one locality's id and area name through Android parcels. writeToParcel writes them, and
 * the Parcel constructor reads them back in the same order.
 */
package com.cyvivik.schooleraglobal.userdashboard.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An area of the city of an address.
 */
public class Locality implements Parcelable {
    private String id;
    private String area_name;

    /**
     * Reads id before area_name, matching the order in writeToParcel; swapping one side would swap
     * the two values.
     */
    public Locality(Parcel in) {
        id = in.readString();
        area_name = in.readString();
    }

    public String getArea_name() {
        return area_name;
    }

    public static final Parcelable.Creator<Locality> CREATOR = new Parcelable.Creator<Locality>() {
        public Locality createFromParcel(Parcel in) {
            return new Locality(in);
        }

        public Locality[] newArray(int size) {
            return new Locality[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(area_name);
    }
}

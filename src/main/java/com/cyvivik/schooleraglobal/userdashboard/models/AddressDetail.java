/*
 * Carries one address between screens as a Parcelable. writeToParcel writes the six strings and
 * then the locality list, and the Parcel constructor, reached through CREATOR, reads them back in
 * exactly that order. Outside code can only read the fields, through getters.
 */
package com.cyvivik.schooleraglobal.userdashboard.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One saved address of a user: the located place (address, coordinates as text), the house
 * address typed by the user, and its city with the areas in it.
 */
public class AddressDetail implements Parcelable {
    private String id;
    private String address;
    private String residential_address;
    private String latitude;
    private String longitude;
    private String city_name;
    private ArrayList<Locality> location;

    /**
     * The reads must follow writeToParcel's order field for field, since adding or moving a field
     * in one place without the other shifts every later value.
     */
    public AddressDetail(Parcel in) {
        id = in.readString();
        address = in.readString();
        residential_address = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        city_name = in.readString();
        // Pairs with writeTypedList below, and a null list written there comes back as null.
        location = in.createTypedArrayList(Locality.CREATOR);
    }

    public String getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getResidential_address() {
        return residential_address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getCity_name() {
        return city_name;
    }

    public ArrayList<Locality> getLocation() {
        return location;
    }

    public static final Parcelable.Creator<AddressDetail> CREATOR = new Parcelable.Creator<AddressDetail>() {
        public AddressDetail createFromParcel(Parcel in) {
            return new AddressDetail(in);
        }

        public AddressDetail[] newArray(int size) {
            return new AddressDetail[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(address);
        dest.writeString(residential_address);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(city_name);
        dest.writeTypedList(location);
    }
}

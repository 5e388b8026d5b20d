/*
 * Holds an address as a list of location entries plus one city entry, both AddressDetail values,
 * read and replaced through plain getters and setters.
 */
package com.cyvivik.schooleraglobal.userdashboard.models;

import java.util.ArrayList;

public class Address {

    private ArrayList<AddressDetail> location;
    private AddressDetail city;

    public ArrayList<AddressDetail> getLocation() {
        return location;
    }

    public void setLocation(ArrayList<AddressDetail> location) {
        this.location = location;
    }

    public AddressDetail getCity() {
        return city;
    }

    public void setCity(AddressDetail city) {
        this.city = city;
    }
}

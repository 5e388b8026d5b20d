/*
 * Holds one saved address as parsed from the address list, plus a flag that is set only on the
 * device. Every field except the two flags is a string, including zip, mobile_no and state_id, and
 * no format is checked here.
 */
package com.cyvivik.schooleraglobal.payments.models.addressListing;

/**
 * A saved shipping address. isLocalSelected is kept on the device only and marks the row the user
 * picked in the list.
 */
public class Shipping_address {
    private String id;
    private String ship_name;
    private String address;
    private String locality;
    private String city;
    /**
     * The state is kept as a string while States carries its id as an int, so convert one of them
     * before comparing.
     */
    private String state_id;
    private String zip;
    private String mobile_no;
    /**
     * isDefault comes from the server and has nothing to do with which row the user picked.
     */
    private boolean isDefault;
    /**
     * This defaults to false, so a freshly parsed list has no row picked until one is set.
     */
    private boolean isLocalSelected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShip_name() {
        return ship_name;
    }

    public void setShip_name(String ship_name) {
        this.ship_name = ship_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean getIsLocalSelected() {
        return isLocalSelected;
    }

    public void setIsLocalSelected(boolean isLocalSelected) {
        this.isLocalSelected = isLocalSelected;
    }
}

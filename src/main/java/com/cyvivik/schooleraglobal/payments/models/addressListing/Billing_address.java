package com.cyvivik.schooleraglobal.payments.models.addressListing;

/**
 * A saved billing address; the list reads only its id, at the index of the matching shipping
 * address.
 */
public class Billing_address {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

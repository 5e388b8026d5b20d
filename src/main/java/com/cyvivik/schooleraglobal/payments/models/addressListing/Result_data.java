/*
 * Carries billing and shipping addresses as two separate ArrayLists, one per address kind.
 */
package com.cyvivik.schooleraglobal.payments.models.addressListing;

import java.util.ArrayList;

public class Result_data {

    /**
     * Setters keep the given list object itself and getters hand it back, so callers share one
     * list; both fields are null until set.
     */
    private ArrayList<Billing_address> billing_address;

    private ArrayList<Shipping_address> shipping_address;

    public ArrayList<Billing_address> getBilling_address() {
        return billing_address;
    }

    public void setBilling_address(ArrayList<Billing_address> billing_address) {
        this.billing_address = billing_address;
    }

    public ArrayList<Shipping_address> getShipping_address() {
        return shipping_address;
    }

    public void setShipping_address(ArrayList<Shipping_address> shipping_address) {
        this.shipping_address = shipping_address;
    }

}

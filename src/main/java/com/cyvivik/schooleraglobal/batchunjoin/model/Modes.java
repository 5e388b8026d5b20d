package com.cyvivik.schooleraglobal.batchunjoin.model;

/**
 * Holds a mode id and its price, as strings; both stay null until set.
 */
public class Modes {
    private String mode_id;

    private String price;

    public String getMode_id() {
        return mode_id;
    }

    public void setMode_id(String mode_id) {
        this.mode_id = mode_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}

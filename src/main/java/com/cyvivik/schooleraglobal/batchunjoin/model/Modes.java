package com.cyvivik.schooleraglobal.batchunjoin.model;

/**
 * Holds a mode id and its price; both are boxed Numbers and stay null until set.
 */
public class Modes {
    private Number mode_id;

    private Number price;

    public Number getMode_id() {
        return mode_id;
    }

    public void setMode_id(Number mode_id) {
        this.mode_id = mode_id;
    }

    public Number getPrice() {
        return price;
    }

    public void setPrice(Number price) {
        this.price = price;
    }
}

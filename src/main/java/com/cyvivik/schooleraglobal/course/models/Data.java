package com.cyvivik.schooleraglobal.course.models;

/**
 * One sort option: the label shown, and the key and order sent back to the listing call.
 */
public class Data {

    private String key;
    private String value;
    private String order;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getOrder() {
        return order;
    }
}

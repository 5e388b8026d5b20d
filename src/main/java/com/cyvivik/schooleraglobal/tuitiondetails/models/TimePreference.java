package com.cyvivik.schooleraglobal.tuitiondetails.models;

/**
 * A preferred teaching time of the tuition details form: its key and display value.
 */
public class TimePreference {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

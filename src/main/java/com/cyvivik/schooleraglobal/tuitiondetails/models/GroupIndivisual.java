package com.cyvivik.schooleraglobal.tuitiondetails.models;

/**
 * A tuition kind (group or individual) of the tuition details form: its key and display value.
 */
public class GroupIndivisual {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

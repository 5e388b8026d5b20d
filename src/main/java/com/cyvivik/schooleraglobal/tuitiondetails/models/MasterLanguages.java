package com.cyvivik.schooleraglobal.tuitiondetails.models;

/**
 * A teaching medium (language) of the tuition details form: its key and display value.
 */
public class MasterLanguages {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

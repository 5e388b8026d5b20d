package com.cyvivik.schooleraglobal.tuitiondetails.models;

/**
 * One area of a city in the tuition details picker: its id and name.
 */
public class Mylist {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

package com.cyvivik.schooleraglobal.choosegradesubjects.model;

import java.io.Serializable;

/**
 * One subject of a grade. Course and batch models write their subject lists into a Parcel with
 * writeList, so it is Serializable.
 */
public class Subjects implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

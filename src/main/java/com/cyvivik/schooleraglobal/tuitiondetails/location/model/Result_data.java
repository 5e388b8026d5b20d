/*
 * Holds one list of Mylist entries, reached through a getter and setter named for addresses rather
 * than for the field.
 */
package com.cyvivik.schooleraglobal.tuitiondetails.location.model;

import com.cyvivik.schooleraglobal.tuitiondetails.models.Mylist;

import java.util.ArrayList;

public class Result_data {
    private ArrayList<Mylist> list;

    public ArrayList<Mylist> getAddress() {
        return list;
    }

    public void setAddress(ArrayList<Mylist> list) {
        this.list = list;
    }
}

/*
 * Models the instructor block of the refine response as a list of Data entries, each an id and a
 * display name. Getters and setters let the list be parsed or built in code.
 */
package com.cyvivik.schooleraglobal.courserefine.models;

import java.util.ArrayList;

/**
 * The instructor block of the refine response: {"data": [{"id": .., "name": ..}, ...]}.
 */
public class Instructor {

    /**
     * Null when the block carries no data array, so readers must check it before use.
     */
    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    public static class Data {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

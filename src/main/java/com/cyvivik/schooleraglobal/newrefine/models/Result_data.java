package com.cyvivik.schooleraglobal.newrefine.models;

import java.util.ArrayList;

/**
 * The result_data block of the refine response: the authors to pick from.
 */
public class Result_data {
    private ArrayList<Authors> authors;

    public ArrayList<Authors> getAuthors() {
        return authors;
    }

    public void setAuthors(ArrayList<Authors> authors) {
        this.authors = authors;
    }
}

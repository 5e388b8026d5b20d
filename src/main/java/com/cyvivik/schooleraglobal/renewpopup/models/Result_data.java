/*
 * Gson model for the result_data object, holding the batch array as a list of Data items.
 */
package com.cyvivik.schooleraglobal.renewpopup.models;

import java.util.ArrayList;

public class Result_data {
    private ArrayList<Data> batch;

    public ArrayList<Data> getBatch() {
        return batch;
    }

    public void setBatch(ArrayList<Data> batch) {
        this.batch = batch;
    }
}

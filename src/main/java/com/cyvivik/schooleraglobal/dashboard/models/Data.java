/*
 * Wraps a list of SuggestedCourseResponseModel.BatchInfo behind one getter and setter; the list
 * stays null until it is set.
 */
package com.cyvivik.schooleraglobal.dashboard.models;

import com.cyvivik.schooleraglobal.dashboard.models.SuggestedCourseResponseModel.BatchInfo;

import java.util.ArrayList;

public class Data {

    private ArrayList<BatchInfo> batchInfo;

    public ArrayList<BatchInfo> getBatchInfo() {
        return batchInfo;
    }

    public void setBatchInfo(ArrayList<BatchInfo> batchInfo) {
        this.batchInfo = batchInfo;
    }
}

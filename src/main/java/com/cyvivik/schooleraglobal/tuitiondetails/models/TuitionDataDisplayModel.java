/*
 * Wraps this package's Result_data under result_data with a plain getter and setter.
 */
package com.cyvivik.schooleraglobal.tuitiondetails.models;

public class TuitionDataDisplayModel {
    private Result_data result_data;

    public Result_data getResult_data() {
        return result_data;
    }
    public void setResult_data(Result_data result_data) {
        this.result_data = result_data;
    }
}

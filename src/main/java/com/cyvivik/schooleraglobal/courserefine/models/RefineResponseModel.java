/*
 * Gson target for the refine API response: a status string plus the nested result_data block, from
 * which the teacher screen reads the instructor list.
 */
package com.cyvivik.schooleraglobal.courserefine.models;

/***
 * Model to get response from API
 */
public class RefineResponseModel {

    private String status;

    private Result_data result_data;

    public Result_data getResult_data() {
        return result_data;
    }

    public void setResult_data(Result_data result_data) {
        this.result_data = result_data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

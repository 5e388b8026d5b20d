/*
 * Adds a ResultData payload to BaseResponse and creates it up front, so getResult_Data is non-null
 * until setResult_Data replaces it.
 */
package com.cyvivik.schooleraglobal.batch.models;

import com.cyvivik.base.models.BaseResponse;

public class BatchList extends BaseResponse {

    private ResultData result_data;

    public BatchList() {
        result_data = new ResultData();
    }

    public ResultData getResult_Data() {
        return result_data;
    }
    public void setResult_Data(ResultData result_data) {
        this.result_data = result_data;
    }



}

/*
 * Holds one Result_data payload on top of the shared BaseResponse fields, with a plain getter and
 * setter.
 */
package com.cyvivik.schooleraglobal.search.models;

import com.cyvivik.base.models.BaseResponse;

public class Category_Model extends BaseResponse {

    private Result_data result_data;

    public Result_data getResult_data() {
        return result_data;
    }

    public void setResult_data(Result_data result_data) {
        this.result_data = result_data;
    }
}

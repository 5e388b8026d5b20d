/*
 * Response wrapper that adds the student list payload, Result_Data, to the base response fields.
 */
package com.cyvivik.schooleraglobal.studentlist.models;

import com.cyvivik.base.models.BaseResponse;

public class StudentList extends BaseResponse {
    private Result_Data result_data;

    public Result_Data getResult_data() {
        return result_data;
    }

    public void setResult_data(Result_Data result_data) {
        this.result_data = result_data;
    }


}

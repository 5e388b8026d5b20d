/*
 * Adds a Result_data payload to the fields BaseResponse carries, read and written through a plain
 * getter and setter.
 */
package com.cyvivik.schooleraglobal.choosegradesubjects.model;

import com.cyvivik.base.models.BaseResponse;

public class GradeSubjectsModel extends BaseResponse {

    private Result_data result_data;

    public Result_data getResult_data ()
    {
        return result_data;
    }

    public void setResult_data (Result_data result_data)
    {
        this.result_data = result_data;
    }

}

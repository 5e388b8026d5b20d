/*
 * Response model that extends BaseResponse and carries one Result_data payload through a plain
 * getter and setter.
 */
package com.cyvivik.schooleraglobal.preferece.models;

import com.cyvivik.base.models.BaseResponse;

public class CategoryModel  extends BaseResponse{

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

/*
 * A BaseResponse subtype carrying one Result_data, which cannot be TutorProfileResponseModel's
 * inner class, since that needs qualifying here.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.models;

import com.cyvivik.base.models.BaseResponse;

public class UserExistanceModel  extends BaseResponse {
    public Result_data getResult_data() {
        return result_data;
    }

    public void setResult_data(Result_data result_data) {
        this.result_data = result_data;
    }

    private Result_data result_data;

}

/*
 * Extends BaseResponse with a single result_data payload, reached only through its plain getter
 * and setter.
 */
package com.cyvivik.schooleraglobal.dashboard.models;

import com.cyvivik.base.models.BaseResponse;

public class AllFeaturedCourseModel extends BaseResponse {

    private Result_data result_data;

    public Result_data getResult_data() {
        return result_data;
    }

    public void setResult_data(Result_data result_data) {
        this.result_data = result_data;
    }
}

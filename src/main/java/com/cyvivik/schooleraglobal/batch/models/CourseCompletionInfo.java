/*
 * Adds a CourseCompletion_Result_data payload to BaseResponse. Unlike BatchList it creates none,
 * so getResult_data returns null until a value is set.
 */
package com.cyvivik.schooleraglobal.batch.models;

import com.cyvivik.base.models.BaseResponse;

public class CourseCompletionInfo extends BaseResponse {

    private CourseCompletion_Result_data result_data;
    public CourseCompletion_Result_data getResult_data() {
        return result_data;
    }

    public void setResult_data(CourseCompletion_Result_data result_data) {
        this.result_data = result_data;
    }
}

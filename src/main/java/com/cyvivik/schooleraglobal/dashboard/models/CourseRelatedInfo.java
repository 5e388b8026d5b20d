/*
 * Extends BaseResponse with a Course_Related_Result_data payload, whose course_assets list holds
 * per-course Course_assets counts, through its getter and setter only.
 */
package com.cyvivik.schooleraglobal.dashboard.models;

import com.cyvivik.base.models.BaseResponse;

public class CourseRelatedInfo extends BaseResponse {

    private Course_Related_Result_data result_data;

    public Course_Related_Result_data getResult_data() {
        return result_data;
    }

    public void setResult_data(Course_Related_Result_data result_data) {
        this.result_data = result_data;
    }

}

/*
 * Receives removal outcomes: onCancel when the removal is confirmed, then onResult with the parsed
 * server response.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import com.cyvivik.base.models.BaseResponse;

public interface CourseJoinResultListener {
    void onResult(BaseResponse baseResponse);

    void onCancel();
}

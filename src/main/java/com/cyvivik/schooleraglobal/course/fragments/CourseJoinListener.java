/*
 * Receives add-course progress: onEmpty before the request is sent, then onSuccess with the parsed
 * response.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import com.cyvivik.base.models.BaseResponse;

public interface CourseJoinListener {
    void onEmpty();

    void onSuccess(BaseResponse baseResponse);

    void onError(String message);
}

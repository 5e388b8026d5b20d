/*
 * Relays the result of a course join request to MyCoursesFragment. The loader is shown when
 * onEmpty fires. On success it is hidden and the server message shown, and the course list is
 * reloaded only when the response status is true. onError does nothing.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.utils.MessageUtils;

class CourseRemoveCallback implements CourseJoinListener {

    final MyCoursesFragment fragment;

    CourseRemoveCallback(MyCoursesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmpty() {
        fragment.showLoading();
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        fragment.hideLoading();
        MessageUtils.showMessage(fragment.mActivity, baseResponse.getMessage());
        if (baseResponse.isStatus()) {
            fragment.reloadCourses();
        }
    }

    @Override
    public void onError(String errorStr) {
    }
}

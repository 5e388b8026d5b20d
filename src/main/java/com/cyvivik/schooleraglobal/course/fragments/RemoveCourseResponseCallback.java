/*
 * Parses the removal response into a BaseResponse and hands it to the resultListener of the
 * manager behind the RemoveCourseAction. Nothing is delivered while that listener is null.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import com.google.gson.Gson;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.models.BaseResponse;

class RemoveCourseResponseCallback implements UpdateViewListener {
    final RemoveCourseAction action;

    RemoveCourseResponseCallback(RemoveCourseAction removeCourseAction) {
        this.action = removeCourseAction;
    }

    @Override
    public void updateView(String data, boolean fromCache, int requestCode) {
        if (this.action.manager.resultListener != null) {
            this.action.manager.resultListener.onResult(new Gson().fromJson(data, BaseResponse.class));
        }
    }
}

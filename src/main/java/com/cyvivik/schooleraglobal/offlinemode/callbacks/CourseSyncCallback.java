/*
 * Join-result listener that drives a MyCoursesFragment: a cancel puts the fragment back into its
 * loading state, while a result restores the content view and shows the response message in the
 * fragment's activity.
 */
package com.cyvivik.schooleraglobal.offlinemode.callbacks;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.schooleraglobal.course.fragments.CourseJoinResultListener;

class CourseSyncCallback implements CourseJoinResultListener {

    final MyCoursesFragment adapter;

    CourseSyncCallback(MyCoursesFragment adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCancel() {
        adapter.showLoading();
    }

    @Override
    public void onResult(BaseResponse result) {
        adapter.showContent();
        MessageUtils.showMessage(this.adapter.mActivity, result.getMessage());
        // The local broadcast with action action_courses_changed lets receivers in this process
        // reload their course lists after the change.
        LocalBroadcastManager.getInstance(this.adapter.mActivity).sendBroadcast(new Intent("action_courses_changed"));
    }
}

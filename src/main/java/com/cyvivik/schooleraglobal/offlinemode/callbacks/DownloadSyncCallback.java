/*
 * Join-result listener that drives a MyTestSeriesFragment: a cancel switches the fragment to its
 * loader, while a result switches it back to the list and shows the response message in the
 * fragment's activity.
 */
package com.cyvivik.schooleraglobal.offlinemode.callbacks;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.schooleraglobal.course.fragments.CourseJoinResultListener;

class DownloadSyncCallback implements CourseJoinResultListener {

    final MyTestSeriesFragment fragment;

    DownloadSyncCallback(MyTestSeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        this.fragment.showLoader();
    }

    @Override
    public void onResult(BaseResponse result) {
        this.fragment.showList();
        MessageUtils.showMessage(this.fragment.mActivity, result.getMessage());
        // Sending action_courses_changed through the local broadcast manager tells receivers in
        // this process to refresh after the change.
        LocalBroadcastManager.getInstance(this.fragment.mActivity).sendBroadcast(new Intent("action_courses_changed"));
    }
}

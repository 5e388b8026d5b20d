/*
 * Runs when the removal dialog is confirmed. It marks my courses for refresh, tells the result
 * listener through onCancel, and then posts a remove-from-my-courses request with code 147 whose
 * answer goes to RemoveCourseResponseCallback. The request parameters come from the manager's
 * buildRequestParams using the stored batch.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import android.app.Activity;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.schooleraglobal.batch.models.Batch;
import com.cyvivik.schooleraglobal.offlinemode.callbacks.MyCoursesFragment;

class RemoveCourseAction implements ActionCallback {
    final CourseJoinManager manager;
    final CourseJoinResultListener listener;
    final Activity activity;
    final Batch batch;

    RemoveCourseAction(CourseJoinManager courseManager, CourseJoinResultListener courseJoinResultListener, Activity activity, Batch batch) {
        this.manager = courseManager;
        this.listener = courseJoinResultListener;
        this.activity = activity;
        this.batch = batch;
    }

    @Override
    public void onConfirm() {
        MyCoursesFragment.needsRefresh = true;
        // onCancel fires before the request is sent, so callers see it before any onResult.
        this.listener.onCancel();
        // Failures while building or queuing the request are only printed; the listener was
        // already notified and gets no onResult.
        try {
            ParamStringRequest request = ParamStringRequest.newPostRequest("https://api.learning.example:3000/course/removeFromMyCourses", new StringResponseListener(this.activity, new RemoveCourseResponseCallback(this), 147), this.manager.buildRequestParams(this.activity, 147, null, null, null, false, false, this.batch));
            ((CyvivikApplication) this.activity.getApplicationContext()).getPreferences().addToRequestQueue(request, "https://api.learning.example:3000/course/removeFromMyCourses");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

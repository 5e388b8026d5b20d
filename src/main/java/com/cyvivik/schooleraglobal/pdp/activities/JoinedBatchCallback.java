/*
 * Confirms a batch join from a tapped view. It changes the view's label to "Joined" and then hands
 * the course and batch to the activity.
 */
package com.cyvivik.schooleraglobal.pdp.activities;

import android.view.View;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.batch.models.Batch;
import com.cyvivik.schooleraglobal.course.models.Course;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.JoinConfirmListener;

class JoinedBatchCallback implements JoinConfirmListener {
    final CourseDetailActivity activity;
    final View view;
    final Course course;
    final Batch batch;

    JoinedBatchCallback(CourseDetailActivity activity, View view, Course course, Batch batch) {
        this.activity = activity;
        this.view = view;
        this.course = course;
        this.batch = batch;
    }

    @Override
    public void onConfirm() {
        ((TextView) view).setText("Joined");
        // view must be a TextView, or the cast above throws ClassCastException before the activity
        // is told.
        activity.doOnJoinedBatch(course, batch);
    }
}

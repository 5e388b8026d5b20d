/*
 * Stores the course and batch chosen on the detail screen. Once the user confirms the join, it
 * passes them back to the activity.
 */
package com.cyvivik.schooleraglobal.pdp.activities;

import com.cyvivik.schooleraglobal.batch.models.Batch;
import com.cyvivik.schooleraglobal.course.models.Course;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.JoinConfirmListener;

class JoinBatchCallback implements JoinConfirmListener {
    final CourseDetailActivity activity;
    final Course course;
    final Batch batch;

    JoinBatchCallback(CourseDetailActivity activity, Course course, Batch batch) {
        this.activity = activity;
        this.course = course;
        this.batch = batch;
    }

    @Override
    public void onConfirm() {
        // The course and batch are the ones captured when the callback was created.
        activity.doOnJoinedBatch(course, batch);
    }
}

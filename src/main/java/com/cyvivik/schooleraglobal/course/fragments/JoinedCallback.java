/*
 * Join-confirmation callback that relabels the tapped join button to Joined, then reports the
 * course and batch to JoinCourseFragment.onJoinSuccess. The stored view must be a TextView, or the
 * cast fails before onJoinSuccess runs.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import android.view.View;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.batch.models.Batch;
import com.cyvivik.schooleraglobal.course.models.Course;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.JoinConfirmListener;

class JoinedCallback implements JoinConfirmListener {

    final JoinCourseFragment owner;
    final View courseJoinButton;
    final Course course;
    final Batch batch;

    JoinedCallback(JoinCourseFragment owner, View courseJoinButton, Course course, Batch batch) {
        this.owner = owner;
        this.courseJoinButton = courseJoinButton;
        this.course = course;
        this.batch = batch;
    }

    @Override
    public void onConfirm() {
        ((TextView) courseJoinButton).setText("Joined");
        owner.onJoinSuccess(course, batch);
    }
}

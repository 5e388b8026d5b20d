/*
 * Join-confirmation callback that holds a course and a batch. On confirm it reports both to the
 * owning JoinCourseFragment through onJoinSuccess, and unlike JoinedCallback it touches no button.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import com.cyvivik.schooleraglobal.batch.models.Batch;
import com.cyvivik.schooleraglobal.course.models.Course;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.JoinConfirmListener;

class CourseBatchCallback implements JoinConfirmListener {

    final JoinCourseFragment owner;
    final Course course;
    final Batch batch;

    CourseBatchCallback(JoinCourseFragment owner, Course course, Batch batch) {
        this.owner = owner;
        this.course = course;
        this.batch = batch;
    }

    @Override
    public void onConfirm() {
        owner.onJoinSuccess(course, batch);
    }
}

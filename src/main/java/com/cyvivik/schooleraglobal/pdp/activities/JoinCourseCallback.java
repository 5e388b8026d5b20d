/*
 * Handles the outcome of a course join. A cancel shows the progress dialog. A result hides the
 * dialog, shows the server message, clears the static joinCourse flag, and replaces the detail
 * screen with a new instance marked as joined.
 */
package com.cyvivik.schooleraglobal.pdp.activities;

import android.content.Intent;

import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.schooleraglobal.course.fragments.CourseJoinResultListener;

class JoinCourseCallback implements CourseJoinResultListener {
    final CourseDetailActivity activity;

    JoinCourseCallback(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.showProgressDialog();
    }

    @Override
    public void onResult(BaseResponse object) {
        activity.removeProgressDialog();
        MessageUtils.showMessage(activity, object.getMessage());
        CourseDetailActivity.joinCourse = false;
        Intent intent = new Intent(activity, CourseDetailActivity.class);
        // activity.mBatch must be non-null, because its subject id is read two lines below.
        intent.putExtra("batchId", activity.mBatch);
        intent.putExtra("key_override_animation", true);
        intent.putExtra("subjectId", activity.mBatch.getSubject_id());
        intent.putExtra("courseId", activity.mCourse.getCourse_id());
        intent.putExtra("is_from_my_course", false);
        intent.putExtra("is_from_test_series", activity.isFromTestSeries);
        // finish() only schedules the teardown. The remaining extra and startActivity still run in
        // this call.
        activity.finish();
        intent.putExtra("is_user_joined", true);
        activity.startActivity(intent);
    }
}

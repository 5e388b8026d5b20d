/*
 * Starts a test once the instruction screen signals. onUpdate launches TestTakingActivity in TEST
 * mode with the assessment model from the fragment's hosting activity, using request code 205,
 * then logs a course analytics event.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.content.Intent;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.schooleraglobal.messaging.callbacks.UpdateListener;
import com.cyvivik.schooleraglobal.taketest.activities.TestTakingActivity;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;

class TestStartUpdateListener implements UpdateListener {
	final AttemptedAssessmentFragment fragment;
	final AssessmentTestModel testModel;

	TestStartUpdateListener(AttemptedAssessmentFragment fragment, AssessmentTestModel testModel) {
		this.fragment = fragment;
		this.testModel = testModel;
	}

	@Override
	public void onUpdate() {
		Intent mIntent = new Intent(fragment.mActivity, TestTakingActivity.class);
		mIntent.putExtra("extra_assessment_model", testModel);
		mIntent.putExtra("extra_view_test_mode", TestTakingActivity.VIEW_TEST_MODE.TEST);
		fragment.mActivity.startActivityForResult(mIntent, 205);
		// Any failure in this analytics call, such as a null selected course, is ignored, so it
		// cannot undo the launch above.
		try {
			StatsUtils.sendCourseEvent("start_test_clicked", UserSession
					.getInstance().getSelectedCourse().getCourse_id());
		} catch (Exception e) {
		}
	}
}

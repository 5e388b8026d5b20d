/*
 * Starts TestTakingActivity in test mode for one assessment each time onUpdate fires. The activity
 * and the model are both fixed at construction.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.cyvivik.schooleraglobal.messaging.callbacks.UpdateListener;
import com.cyvivik.schooleraglobal.taketest.activities.TestTakingActivity;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;

final class StartTestUpdateListener implements UpdateListener {
    final FragmentActivity activity;
    final AssessmentTestModel model;

    StartTestUpdateListener(FragmentActivity activity, AssessmentTestModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onUpdate() {

        Intent intent = new Intent(activity, TestTakingActivity.class);
        // The model goes under "extra_assessment_model", the same key TestInstructionFragment uses
        // for its arguments. The mode goes under "extra_view_test_mode".
        intent.putExtra("extra_assessment_model", model);
        intent.putExtra("extra_view_test_mode", TestTakingActivity.VIEW_TEST_MODE.TEST);
        activity.startActivity(intent);

    }
}

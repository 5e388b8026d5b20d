/*
 * Runs when the test instruction screen reports an update. It launches TestTakingActivity in TEST
 * mode with the assessment model and the subject_id copied from MainActivity's own launch intent,
 * which is null if that extra is absent. The request code is 205, so the outcome returns through
 * MainActivity.onActivityResult.
 */
package com.cyvivik.schooleraglobal.userlist.userlist.activities;

import android.content.Intent;

import com.cyvivik.schooleraglobal.messaging.callbacks.UpdateListener;
import com.cyvivik.schooleraglobal.taketest.activities.TestTakingActivity;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;

import java.util.HashMap;
import java.util.Map;

class TakeTestUpdateListener implements UpdateListener {
    final MainActivity activity;
    final AssessmentTestModel model;

    TakeTestUpdateListener(MainActivity activity, AssessmentTestModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onUpdate() {
        Intent intent = new Intent(activity, TestTakingActivity.class);
        intent.putExtra("extra_assessment_model", model);
        intent.putExtra("extra_view_test_mode", TestTakingActivity.VIEW_TEST_MODE.TEST);
        intent.putExtra("subject_id", activity.getIntent().getStringExtra("subject_id"));
        activity.startActivityForResult(intent, 205);
        Map<String, String> stats = new HashMap<>();
        stats.put("test_id", "" + model.getTest_id());
    }
}

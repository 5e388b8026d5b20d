/*
 * Restarts the test screen in test mode when notified: onUpdate opens a new TestTakingActivity
 * carrying the same assessment model extra, then finishes the current one.
 */
package com.cyvivik.schooleraglobal.taketest.activities;

import android.content.Intent;
import android.os.Parcelable;

import com.cyvivik.schooleraglobal.messaging.callbacks.UpdateListener;

class TestRestartListener implements UpdateListener {
        final TestTakingActivity activity;

        TestRestartListener(TestTakingActivity testtakingactivity) {
            activity = testtakingactivity;
        }

        @Override
        public void onUpdate() {
            // The new intent sets no fragment-name extra, so the new activity opens
            // TakeTestFragment rather than the instructions.
            Intent intent = new Intent(activity, TestTakingActivity.class);
            Parcelable model = activity.getIntent().getParcelableExtra("extra_assessment_model");
            intent.putExtra("extra_assessment_model", model);
            intent.putExtra("extra_view_test_mode", TestTakingActivity.VIEW_TEST_MODE.TEST);
            activity.startActivity(intent);
            activity.finish();
        }
    }

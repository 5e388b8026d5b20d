/*
 * When invoked, starts TestTakingActivity in test mode for the given assessment from the
 * fragment's activity, with request code 205, and then sets the fragment's pendingReload flag. The
 * assessment model is captured at construction, so every call launches the same test.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.content.Intent;

import com.cyvivik.schooleraglobal.messaging.callbacks.UpdateListener;
import com.cyvivik.schooleraglobal.taketest.activities.TestTakingActivity;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;

import java.util.HashMap;

class TestStartListener implements UpdateListener {
  private final UnattemptedAssessmentFragment baseFragment;
  private final AssessmentTestModel model;

  TestStartListener(UnattemptedAssessmentFragment baseFragment, AssessmentTestModel model) {
    this.baseFragment = baseFragment;
    this.model = model;
  }

  @Override
  public void onUpdate() {
    Intent intent = new Intent(baseFragment.mActivity, TestTakingActivity.class);
    intent.putExtra("extra_assessment_model", model);
    intent.putExtra("extra_view_test_mode", TestTakingActivity.VIEW_TEST_MODE.TEST);
    baseFragment.mActivity.startActivityForResult(intent, 205);
    HashMap<String, String> extras = new HashMap<String, String>();
    extras.put("test_id", model.getTest_id() + "");
    extras.put("chapter_id", model.getChapter_id() + "");
    extras.put("topic_id", model.getTopic_id() + "");
    // Set only after the launch has been requested, so the flag is raised for each start made
    // through this listener.
    baseFragment.pendingReload = true;
  }
}

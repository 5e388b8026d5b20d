/*
 * Starts the chosen test once the instruction screen calls onUpdate. It opens TestTakingActivity
 * from the fragment's activity and passes the test model and the TEST view mode as extras.
 */
package com.cyvivik.schooleraglobal.search.results;

import android.content.Intent;

import com.cyvivik.schooleraglobal.messaging.callbacks.UpdateListener;
import com.cyvivik.schooleraglobal.taketest.activities.TestTakingActivity;
import com.cyvivik.schooleraglobal.taketest.activities.TestTakingActivity.VIEW_TEST_MODE;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;

import java.util.HashMap;

class TestOpenListener implements UpdateListener {

  TestResultsFragment owner;
  final AssessmentTestModel test;

  TestOpenListener(TestResultsFragment owner, AssessmentTestModel testModel) {
    this.owner = owner;
    this.test = testModel;
  }

  @Override
  public void onUpdate() {
    Intent intent = new Intent(owner.mActivity, TestTakingActivity.class);
    intent.putExtra("extra_assessment_model", test);
    intent.putExtra("extra_view_test_mode", VIEW_TEST_MODE.TEST);
    // The activity starts it with request code 205, so the result goes to the activity's
    // onActivityResult. From there, SearchResultFragment's onActivityResult passes it on to the
    // tabs.
    owner.mActivity.startActivityForResult(intent, 205);
    HashMap<String, String> params = new HashMap<>();
    params.put("test_id", ""+test.getTest_id());
    params.put("chapter_id", ""+test.getChapter_id());
    params.put("topic_id", ""+test.getTopic_id());
  }
}

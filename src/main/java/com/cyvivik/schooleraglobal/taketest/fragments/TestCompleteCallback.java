/*
 * Handles the server reply after a test is submitted. On success it copies result data from the
 * fragment into the activity's own intent, sets that intent as the activity result with code 205,
 * and finishes the activity. A Beat My Score challenge parses the reply with Gson into challenger
 * details and attaches them. Any other test asks the fragment to read a challenge id from the
 * reply and attaches it for sharing. A failed reply is only logged, and the progress dialog is
 * removed only on success.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.beatmyscore.models.BMSChallengerDetailsModel;
import com.cyvivik.schooleraglobal.beatmyscore.utilities.BmsHelper;

import org.json.JSONException;

class TestCompleteCallback implements UpdateViewListener {

  private final TakeTestFragment fragment;

  TestCompleteCallback(TakeTestFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void updateView(String data, boolean result, int statusCode) {
    Log.d("testComplete", data);
    if (result) {
      if (fragment.isBmsChallenge) {
        Gson gson = new Gson();
        // The reply must be the JSON form of BMSChallengerDetailsModel, and getResult_data() is
        // called twice below, so its result_data must be present.
        BMSChallengerDetailsModel bmsModel =
                gson.fromJson(data, BMSChallengerDetailsModel.class);
        // Reuses the intent that started this activity, so extras it already carries go back to
        // the caller together with the ones added here.
        Intent intent = fragment.mActivity.getIntent();
        intent.putExtra("challengerDetails", bmsModel.getResult_data());
        intent.putExtra(
            "challengerTestDetailsList", bmsModel.getResult_data().getChallengerTestDetails());
        intent.putExtra("extra_test_result_model", fragment.buildTestResultModel());
        intent.putExtra("extra_submit_test_model", fragment.submitModel);
        intent.putParcelableArrayListExtra("questionList", fragment.submitModel.getQuestions());
        intent.putExtra("extra_assessment_model", fragment.assessmentModel);
        intent.putExtra("extra_test_id", fragment.assessmentModel.getTest_id() + "");
        intent.putExtra("test_platform", fragment.testPlatform);
        intent.putExtra("subject_id", fragment.subjectId);
        intent.putExtra("questionInfoList", fragment.submitModel.getQuestions2());
        intent.putExtra("randomdata", "dslkfhidfagil");
        intent.putExtra("randomintdata", 1);
        StatsUtils.trackTiming(
            "Beat My Score",
            "bms_challenge_completed",
            fragment.assessmentModel.getTest_id(),
            UserPrefs.getUserId(fragment.mActivity));
        // 205 is also the request code TestStartListener uses when it starts TestTakingActivity.
        fragment.mActivity.setResult(205, intent);
        fragment.mActivity.finish();
      } else {
        // A JSONException is only printed, and the result is still returned with whatever
        // challengeIdForSharing the fragment then holds.
        try {
          fragment.parseChallengeId(data);
        } catch (JSONException e1) {
          e1.printStackTrace();
        }
        Intent intent = fragment.mActivity.getIntent();
        intent.putExtra("extra_test_result_model", fragment.buildTestResultModel());
        intent.putExtra("extra_submit_test_model", fragment.submitModel);
        intent.putParcelableArrayListExtra("questionList", fragment.submitModel.getQuestions());
        intent.putExtra("extra_assessment_model", fragment.assessmentModel);
        intent.putExtra("extra_test_id", fragment.assessmentModel.getTest_id() + "");
        intent.putExtra("test_platform", fragment.testPlatform);
        intent.putExtra("subject_id", fragment.subjectId);
        intent.putExtra("questionInfoList", fragment.submitModel.getQuestions2());
        intent.putExtra("randomdata", "dslkfhidfagil");
        intent.putExtra("randomintdata", 1);
        intent.putExtra(BmsHelper.challengeIdForSharingKey, fragment.challengeIdForSharing);
        fragment.mActivity.setResult(205, intent);
        fragment.mActivity.finish();
        StatsUtils.trackTiming(
            "Beat My Score",
            "bms_challenge_sent",
            fragment.assessmentModel.getTest_id(),
            UserPrefs.getUserId(fragment.mActivity));
      }
      // Runs after either branch, once finish() has already been requested.
      fragment.mActivity.removeProgressDialog();
    }
  }
}

/*
 * Launches the test-taking screen for the opponent, subject and test picked in the setup fragment.
 * It builds an AssessmentTestModel from the selected test and copies the three selections onto the
 * host activity. It then packs the same selections and the mode flags into the intent, records a
 * timing event, and starts the activity for a result.
 */
package com.cyvivik.schooleraglobal.beatmyscore.callbacks;

import android.content.Intent;
import android.view.View;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.beatmyscore.activities.BMSActivity;
import com.cyvivik.schooleraglobal.taketest.activities.TestTakingActivity;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;

class StartTestClickListener implements View.OnClickListener{
    final BmsSetupFragment target;
    StartTestClickListener(BmsSetupFragment target){
        this.target = target;
    }
    @Override
    public void onClick(View v) {
        AssessmentTestModel testM = new AssessmentTestModel();
        // Counts and time limits are passed as strings built with + "". A null selectedTest throws
        // NullPointerException at this point.
        testM.settotal_question(target.selectedTest.getTotalQuestions() + "");
        testM.setTest_id(target.selectedTest.getTestId());
        testM.setChapter_id(target.selectedTest.getChapterId());
        testM.setTest_duration(target.selectedTest.getTotalTimeLimit() + "");
        testM.setMarks("100");
        testM.setName("BMS test");
        target.activity.chosenSubject = target.selectedSubject;
        target.activity.opponent = target.selectedOpponent;
        target.activity.givenTest = target.selectedTest;
        Intent in = new Intent(target.activity, TestTakingActivity.class);
        in.putExtra("extra_assessment_model",testM );
        in.putExtra("extra_view_test_mode", TestTakingActivity.VIEW_TEST_MODE.TEST);
        in.putExtra("source", "fromBms");
        in.putExtra("fromBms", true);
        in.putExtra(BMSActivity.EXTRA_PARAM_OPPONENT, target.selectedOpponent);
        in.putExtra(BMSActivity.EXTRA_PARAM_SUBJECT, target.selectedSubject);
        in.putExtra(BMSActivity.EXTRA_PARAM_TEST, target.selectedTest);
        StatsUtils.trackTiming("Beat My Score",  "bms_test_started",target.selectedTest.getTestId(),
                UserPrefs.getUserId(target.activity));
        // Request code 9321 comes back with the result to the host activity's onActivityResult.
        target.activity.startActivityForResult(in,9321 );
    }
}

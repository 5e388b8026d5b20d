/*
 * Hosts the Beat My Score flow in one of two modes, chosen by a boolean intent extra. In the
 * default mode it shows BmsSetupFragment and leaves the steps to it. In challenge mode it parses
 * the test and challenge ids from string extras, builds challenger, subject and test models, and
 * asks for confirmation before launching TestTakingActivity for a result. onActivityResult stores
 * the returned models and bundle and sets a flag, and onResume then swaps in TestCompletedFragment
 * with that bundle. BmsDialogClickListener calls back into startTestChallenge or finish from the
 * confirmation dialog.
 */
package com.cyvivik.schooleraglobal.beatmyscore.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Menu;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.schooleraglobal.beatmyscore.callbacks.BmsSetupFragment;
import com.cyvivik.schooleraglobal.beatmyscore.callbacks.TestCompletedFragment;
import com.cyvivik.schooleraglobal.beatmyscore.models.BMSChallengerDetailsResultDataModel;
import com.cyvivik.schooleraglobal.beatmyscore.models.BmsQuickTestModel;
import com.cyvivik.schooleraglobal.beatmyscore.models.BmsSubjectModel;
import com.cyvivik.schooleraglobal.beatmyscore.models.BmsUserModel;
import com.cyvivik.schooleraglobal.beatmyscore.utilities.BmsHelper;
import com.cyvivik.schooleraglobal.taketest.activities.TestTakingActivity;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;
import com.cyvivik.schooleraglobal.taketest.models.QuestionInfoModel;
import com.cyvivik.schooleraglobal.taketest.models.QuestionModel;
import com.cyvivik.schooleraglobal.taketest.models.SubmitTestModel;
import com.cyvivik.schooleraglobal.taketest.models.TestResultResponseModel;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class BMSActivity extends CyvivikBaseActivity {
    /**
     * Intent extra keys under which startTestChallenge passes the opponent, subject and test
     * models to TestTakingActivity.
     */
    public static String EXTRA_PARAM_SUBJECT = "chosenSubject";
    public static String EXTRA_PARAM_OPPONENT = "bmsOpponent";
    public static String EXTRA_PARAM_TEST = "givenTest";

    /**
     * Set when onActivityResult receives result code 205 and cleared in onResume, so the result
     * fragment is shown once per returned test.
     */
    private boolean gottestResult;

    public BmsSubjectModel chosenSubject;
    public BmsQuickTestModel givenTest;
    public BmsQuickTestModel takenTest;

    /**
     * True only when the activity was opened with the deeplink extra; onActivityResult then also
     * reads the challenger details from the returned extras.
     */
    public boolean isplayingAchallenge;
    public BmsUserModel opponent;
    public BMSChallengerDetailsResultDataModel challengerDetailsResultDataModel;
    public ArrayList<QuestionInfoModel> challengerDetailsList;
    public BmsUserModel challenger;
    public AssessmentTestModel assessmentTestModel;
    public SubmitTestModel submitTestModel;
    public TestResultResponseModel.TestResultModel testResultModel;
    public int challengeIdForSharing;
    /**
     * The whole extras bundle of the last returned test, handed as arguments to
     * TestCompletedFragment.
     */
    private Bundle testResultBundle;
    private ArrayList<QuestionModel> questionList;
    private ArrayList<QuestionInfoModel> questionList2;
    private int challengeId;
    private int subjectId;
    private String source;
    private int testDuration;
    private int total_no_questions;
    private String testname;
    private int chapterId;
    int testId;
    private int challengerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beatmascore);
        setBackButtonVisiblity(true);
        setActionBarColor(getResources().getColor(R.color.bms_header_color));
        setStatusBarColor(getResources().getColor(R.color.bms_status_bar_color));

        // Defaults to false when the extra is absent, which selects the setup-fragment path.
        isplayingAchallenge = getIntent().getBooleanExtra(BmsHelper.isFromDeeplinkKey, false);

        if (isplayingAchallenge) {

            // Each id arrives as a string extra; Integer.parseInt throws NumberFormatException if
            // any of these extras is missing or not a whole number, so a challenge intent must
            // carry all of them.
            challengerId = Integer.parseInt(getIntent().getStringExtra("key_test_challenger_id"));


            challengeId = Integer.parseInt(getIntent().getStringExtra("key_test_challenge_id"));
            // Fixed subject id on the challenge path; it is not read from the intent.
            subjectId = 1234;
            testId = Integer.parseInt(getIntent().getStringExtra("key_test_id"));
            testname = getIntent().getStringExtra("key_test_name");
            total_no_questions = Integer.parseInt(getIntent().getStringExtra("key_test_total_ques"));
            testDuration = Integer.parseInt(getIntent().getStringExtra("key_test_duration"));
            source = getIntent().getStringExtra(BmsHelper.sourceKey);
            chapterId = Integer.parseInt(getIntent().getStringExtra(BmsHelper.courseIdKey));

            Log.d("t", "challengerId:" + challengerId + " testId:" + testId + " challengeId:" + challengeId);
            StatsUtils.trackTiming("Beat My Score", "bms_challenge_played", testId, UserPrefs.getUserId(BMSActivity.this));

            // Must run before showConfirationDialog, because it is what assigns takenTest; called
            // earlier, the dialog would get null and its getters would throw.
            setupDeeplinkBackFlow();
            showConfirationDialog(takenTest);
        } else {
            // Default mode: the setup fragment handles subject, opponent and test selection
            // itself.
            replaceFragment(new BmsSetupFragment(), null, true);
        }


        StatsUtils.trackScreen("beat_my_score_screen");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume when the test activity returns, so the fragment
        // swap is made here, once the activity is resumed, rather than inside onActivityResult.
        if (gottestResult) {
            gottestResult = false;

            if (isplayingAchallenge) {
                replaceFragment(new TestCompletedFragment(), testResultBundle, false);
            } else {
                replaceFragment(new TestCompletedFragment(), testResultBundle, false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing and returning true leaves an empty options menu on this screen.
        menu.clear();
        return true;
    }


    @Override
    public void onBackPressed() {
        // The setup fragment runs its own step-by-step back navigation; any other fragment in
        // content_frame gets the default back behavior.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (currentFragment instanceof BmsSetupFragment) {
            ((BmsSetupFragment) currentFragment).goBack();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Handle submit test request
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 9321 is the request code used by startTestChallenge, so only results from that launch
        // are handled.
        if (requestCode == 9321) {
            // Result 109 ends this activity only when the returned extras flag the challenge as
            // complete; data is assumed non-null here.
            if (resultCode == 109 && data.getExtras().getBoolean("extra_flow_challenge_complete")) {
                this.finish();
            }

            // Result 205 carries the submitted test; its models are unpacked from the extras and
            // kept on the activity.
            if (resultCode == 205) {

                Bundle extras = data.getExtras();

                String randomdata = extras.getString("randomdata");
                String testId = extras.getString("extra_test_id");

                if (isplayingAchallenge) {
                    challengerDetailsResultDataModel = (BMSChallengerDetailsResultDataModel) extras.get("challengerDetails");
                    challengerDetailsList = (ArrayList<QuestionInfoModel>) extras.get("challengerTestDetailsList");
                }

                submitTestModel = (SubmitTestModel) extras.get("extra_submit_test_model");
                testResultModel = (TestResultResponseModel.TestResultModel) extras.get("extra_test_result_model");
                assessmentTestModel = (AssessmentTestModel) extras.get("extra_assessment_model");

                questionList = extras.getParcelableArrayList("questionList");

                questionList2 = (ArrayList<QuestionInfoModel>) extras.getSerializable("questionInfoList");

                // Both returned question lists are attached to the submitted model, so readers of
                // submitTestModel get them along with the other submission data.
                submitTestModel.setQuestions(questionList);
                submitTestModel.setQuestions2(questionList2);


                Log.d("data",
                        randomdata + "+" + testId + "totaal Marks" + testResultModel.getTestTotalMarks() + "marksObtained" +
                                assessmentTestModel.getMarks_obtained() + "timeTaken" + submitTestModel.getTotalTimeTaken());


                challengeIdForSharing = extras.getInt(BmsHelper.challengeIdForSharingKey);

                // The flag and the bundle are consumed together in onResume.
                gottestResult = true;
                testResultBundle = extras;
            }
        }
    }


    /**
     * Builds the models that startTestChallenge needs from the fields parsed in onCreate: the
     * challenger holds only its user id, and the test is typed "objective" with the parsed name,
     * question count, time limit and chapter id.
     */
    public void setupDeeplinkBackFlow() {

        challenger = new BmsUserModel();
        challenger.setUserId(challengerId);

        chosenSubject = new BmsSubjectModel();
        chosenSubject.setSubjectId(subjectId);
        chosenSubject.setSubjectName("change it");

        takenTest = new BmsQuickTestModel();
        takenTest.setTestId(testId);
        takenTest.setTestName(testname);
        takenTest.setTestType("objective");
        takenTest.setTotalQuestions(total_no_questions);
        takenTest.setTotalTimeLimit(testDuration);
        takenTest.setChapterId(chapterId);

    }

    /**
     * Shows the given test's duration and question count, and wires both buttons to one
     * BmsDialogClickListener, which tells them apart by the button code.
     */
    public void showConfirationDialog(BmsQuickTestModel takenTest) {

        DialogInterface.OnClickListener dialogClickListener = new BmsDialogClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to start the test? \n " +
                "\n " +
                "\nTestDuration: " + takenTest.getTotalTimeLimit() + " min" +
                "\n " +
                "\nTotal Questions: " + takenTest.getTotalQuestions()).setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();


    }

    /**
     * Converts takenTest into the AssessmentTestModel that TestTakingActivity expects, with
     * numbers stored as strings (20 questions becomes "20") and marks fixed at "100", then starts
     * it under request code 9321, the code onActivityResult checks.
     */
    public void startTestChallenge() {


        AssessmentTestModel assessmentTestModel = new AssessmentTestModel();

        assessmentTestModel.settotal_question(takenTest.getTotalQuestions() + "");
        assessmentTestModel.setTest_id(takenTest.getTestId());
        assessmentTestModel.setTest_duration(takenTest.getTotalTimeLimit() + "");
        assessmentTestModel.setMarks(100 + "");
        assessmentTestModel.setName(takenTest.getTestName());
        assessmentTestModel.setCourse_name("deeplink gives it");
        assessmentTestModel.setChapter_id(takenTest.getChapterId());


        // Besides the assessment model, the intent carries the challenge and challenger ids, the
        // deeplink flag, the test mode and the three BMS models under the EXTRA_PARAM keys.
        Intent intent = new Intent(BMSActivity.this, TestTakingActivity.class);
        intent.putExtra("extra_assessment_model", assessmentTestModel);
        intent.putExtra(BmsHelper.isFromDeeplinkKey, true);
        intent.putExtra(BmsHelper.challengeIdKey, challengeId);
        intent.putExtra(BmsHelper.challengerIdKey, challengerId);

        intent.putExtra("extra_view_test_mode", TestTakingActivity.VIEW_TEST_MODE.TEST);
        intent.putExtra("source", "fromBms");
        intent.putExtra(EXTRA_PARAM_OPPONENT, challenger);
        intent.putExtra(EXTRA_PARAM_SUBJECT, chosenSubject);
        intent.putExtra(EXTRA_PARAM_TEST, takenTest);
        intent.putExtra("fromBms", true);

        startActivityForResult(intent, 9321);

    }


}

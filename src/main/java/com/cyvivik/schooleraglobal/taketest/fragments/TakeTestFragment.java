/*
 * Runs a multiple-choice test screen rendered in a WebView, either as a timed attempt (TEST mode)
 * or as a review of a submitted attempt filtered by outcome (the ANALYSIS modes). `onCreateView`
 * reads the intent and calls `performRequest`: 67 loads a test to take, 64 loads an analysis. The
 * result arrives in `updateView`, or comes from local storage through `fetchTest` when offline or
 * opened from a download. It then flows through `buildQuestionList`, `refreshViews` and
 * `showQuestion`, which all index `testDetails` by the 1-based `currentPage`. Moving between
 * questions charges the seconds between `timeLeftSeconds` and `lastTickSeconds` to the question
 * being left. Submitting tallies local selections into `submitModel` and opens an exit dialog;
 * request 43 then stores the attempt locally and, when online, posts it before
 * `TestResultFragment` is shown.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.DialogUtils;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.PreferenceUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.base.utils.TimeFormatUtils;
import com.cyvivik.schooleraglobal.batch.fragments.CourseBatchFragment;
import com.cyvivik.schooleraglobal.beatmyscore.activities.BMSActivity;
import com.cyvivik.schooleraglobal.beatmyscore.models.BmsQuickTestModel;
import com.cyvivik.schooleraglobal.beatmyscore.models.BmsSubjectModel;
import com.cyvivik.schooleraglobal.beatmyscore.models.BmsUserModel;
import com.cyvivik.schooleraglobal.beatmyscore.utilities.BmsHelper;
import com.cyvivik.schooleraglobal.course.constants.CourseConstants.HW_TYPE;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.cyvivik.schooleraglobal.sdcardpackage.storage.SdCardDetector;
import com.cyvivik.schooleraglobal.sdcardpackage.content.SdCardContentTask;
import com.cyvivik.schooleraglobal.taketest.activities.TestHtmlRenderer;
import com.cyvivik.schooleraglobal.taketest.activities.TestTakingActivity.VIEW_TEST_MODE;
import com.cyvivik.schooleraglobal.taketest.adapters.QuestionNumberAdapter;
import com.cyvivik.schooleraglobal.taketest.adapters.TestQuestionStatusAdapter;
import com.cyvivik.schooleraglobal.taketest.database.TestDataStore;
import com.cyvivik.schooleraglobal.taketest.dialogs.ExitTestDialog;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;
import com.cyvivik.schooleraglobal.taketest.models.CustomListAdapter;
import com.cyvivik.schooleraglobal.taketest.models.QuestionInfoModel;
import com.cyvivik.schooleraglobal.taketest.models.QuestionInfoModel.OptionModel;
import com.cyvivik.schooleraglobal.taketest.models.QuestionModel;
import com.cyvivik.schooleraglobal.taketest.models.SaveTestResultModel;
import com.cyvivik.schooleraglobal.taketest.models.SubmitTestModel;
import com.cyvivik.schooleraglobal.taketest.models.TakeTestResponseModel;
import com.cyvivik.schooleraglobal.taketest.models.TestDetailModel;
import com.cyvivik.schooleraglobal.taketest.models.TestResultResponseModel.TestResultModel;
import com.cyvivik.schooleraglobal.taketest.storage.StorageChecker;
import com.cyvivik.schooleraglobal.taketest.storage.TestStoragePaths;
import com.cyvivik.schooleraglobal.taketest.widgets.CenterLockHorizontalScrollview;
import com.ralbedor.iprofapp.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TakeTestFragment extends BaseFragment implements View.OnClickListener {


    public static String EXITED_WITHOUT_ATTEMPT_KEY = "IS_EXITED_WITHOUT_ATTEMPT";
    /**
     * Created in `startTimer` as a `SessionTimer`; `onDestroy` cancels it so it stops ticking
     * after the fragment is gone.
     */
    CountDownTimer countDownTimer;
    /**
     * One entry per loaded question, in page order, so page N lives at index N-1; each entry holds
     * the question, its status string and its accumulated seconds.
     */
    ArrayList<TestDetailModel> testDetails;
    AssessmentTestModel assessmentModel;

    private View previousButton, nextButton, previousButtonBms, nextButtonBms;
    private TextView previousButtonText, nextButtonText, submitButton, previousButtonBmsText, nextButtonBmsText, testNameView, timeTakenView,
            avgTimeView, totalTimeView;
    TextView timerView;

    ListView questionStatusList;
    private QuestionInfoModel currentQuestion;
    private LinearLayout.LayoutParams separatorLayoutParams;
    private boolean isTestDownloaded = false;
    /**
     * Index of the option currently checked on the shown page, or -1 for none; `showQuestion`
     * resets it and `selectOption` uses it to detect a second tap on the same option.
     */
    private int selectedOptionIndex = -1;
    private WebView questionWebView;
    /**
     * Remaining seconds at the moment of the last question switch; `timeLeftSeconds -
     * lastTickSeconds` is the time spent on the current question since then.
     */
    private int timeLeftSeconds;

    /**
     * Tallies for a submission; `buildSubmitModel` and `buildSubmitQuestions` reset them to zero
     * and recount them on each call, and `buildTestResultModel` copies them into the result.
     */
    int totalTimeTaken = 0, marksObtained = 0, correctCount = 0, incorrectCount = 0, attemptedCount = 0, unattemptedCount = 0,
            testDurationMinutes;

    /**
     * Remaining seconds at the latest timer tick; it is read here but assigned outside this
     * class's shown methods.
     */
    int lastTickSeconds;
    private DrawerLayout drawerLayout;
    private String code, imageUrl;
    /**
     * `dataPath` is set only when the first entry from `SdCardDetector` is null, and is otherwise
     * left null before being handed to image path resolution.
     */
    private String dataPath, courseId;
    String subjectId;
    private QuestionNumberAdapter questionGridAdapter;

    private String testId, testTransId;
    private int totalQuestions;

    int challengeIdForSharing;
    private int challengeId, scorePercent;
    private Intent intent;

    /**
     * Page that was on screen before the latest move; `goToQuestion` uses it to know which entry
     * receives the elapsed time and the Skipped status.
     */
    private int lastQuestionNumber;

    CenterLockHorizontalScrollview scrollView;

    private VIEW_TEST_MODE viewMode;
    private ArrayList<QuestionInfoModel> questions;

    SubmitTestModel submitModel;
    /**
     * 1-based page number; every use subtracts one to index `testDetails`.
     */
    int currentPage = 1;

    CustomListAdapter questionNumberAdapter;
    private boolean isTestMode, isFromDownload, showDndButton;
    boolean fromBms, isBmsChallenge;
    BmsSubjectModel bmsSubject;
    BmsUserModel bmsOpponent;

    BmsQuickTestModel bmsQuickTest;
    private int bmsChallengeId, bmsChallengerId;
    private TestQuestionStatusAdapter questionListAdapter;
    /**
     * Local store for downloaded test JSON, saved attempts, last-attempt records and sync flags.
     */
    private TestDataStore dbHelper;
    String testPlatform;

    private boolean hasNetwork = false;
    /**
     * Set to true in `onDestroy` just before the timer is cancelled.
     */
    boolean timerCancelled;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Reports this screen to analytics once per fragment creation.
        StatsUtils.trackScreen("take_test_screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.take_test_frg_view, container, false);
        // All setup runs in one try block, so any failure leaves the remaining views unwired and
        // is only printed.
        try {

            intent = mActivity.getIntent();

            if (intent != null) {
                showDndButton = intent.getBooleanExtra("extra_view_is_to_show_dnd_btn", true);
                isFromDownload = intent.getBooleanExtra("is_from_download", false);
            }
            dbHelper = new TestDataStore(mActivity);
            fromBms = intent.getBooleanExtra("fromBms", false);
            // Opened from Beat My Score: reads the subject, opponent and quick-test models and
            // swaps the normal navigation row for the BMS row.
            if (fromBms) {
                isBmsChallenge = intent.getBooleanExtra(BmsHelper.isFromDeeplinkKey, false);

                bmsSubject = intent.getParcelableExtra(BMSActivity.EXTRA_PARAM_SUBJECT);
                bmsOpponent = intent.getParcelableExtra(BMSActivity.EXTRA_PARAM_OPPONENT);
                bmsQuickTest = intent.getParcelableExtra(BMSActivity.EXTRA_PARAM_TEST);
                view.findViewById(R.id.rltHeader).setBackgroundColor(getResources().getColor(R.color.PrimaryColorGreen));
                view.findViewById(R.id.lnrRootButtons).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.lnrRootButtonsBMS).setVisibility(View.VISIBLE);

            }

            // `isBmsChallenge` can only be true when `fromBms` was set, so challenge ids are read
            // only for BMS challenges; both default to 0.
            if (isBmsChallenge) {
                bmsChallengeId = intent.getIntExtra(BmsHelper.challengeIdKey, 0);
                bmsChallengerId = intent.getIntExtra(BmsHelper.challengerIdKey, 0);

            }

            timerCancelled = false;
            if (fromBms) {
                mActivity.setStatusBarColor(
                        getResources().getColor(R.color.bms_status_bar_color));
                mActivity.setActionBarColor(
                        getResources().getColor(R.color.bms_header_color));
                view.findViewById(R.id.rltHeader).setBackgroundColor(getResources().getColor(R.color.bms_header_color));

            }
            questionWebView = (WebView) view.findViewById(R.id.wbvw_questn);
            // Script inside the question page can call back into this fragment through the global
            // object named "Android".
            questionWebView.addJavascriptInterface(new TakeTestJsInterface(this, mActivity), "Android");
            // Forces software rendering of the WebView only on API levels 11 through 16.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                questionWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            courseId = intent.getStringExtra(CourseBatchFragment.courseIdKey);
            questionWebView.getSettings().setSupportZoom(true);
            questionWebView.getSettings().setBuiltInZoomControls(true);

            timerView = (TextView) view.findViewById(R.id.txvTimer);
            totalTimeView = (TextView) view.findViewById(R.id.txvTotalTime);
            timeTakenView = (TextView) view.findViewById(R.id.txvTimeTaken);
            avgTimeView = (TextView) view.findViewById(R.id.txvAvgTime);
            view.findViewById(R.id.imgClose).setOnClickListener(this);

            testNameView = (TextView) view.findViewById(R.id.txvTestName);

            previousButton = view.findViewById(R.id.txvPrevious);
            nextButton = view.findViewById(R.id.txvNext);
            previousButtonBms = view.findViewById(R.id.txvPreviousBMS);
            nextButtonBms = view.findViewById(R.id.txvNextBMS);
            previousButtonText = (TextView) view.findViewById(R.id.txvPreviousButton);
            nextButtonText = (TextView) view.findViewById(R.id.txvNextButton);
            previousButtonBmsText = (TextView) view.findViewById(R.id.txvPreviousButtonBMS);
            nextButtonBmsText = (TextView) view.findViewById(R.id.txvNextButtonBMS);
            submitButton = (TextView) view.findViewById(R.id.txvSubmit);
            questionStatusList = (ListView) view.findViewById(R.id.lsvQuesStatus);
            questionStatusList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            drawerLayout = (android.support.v4.widget.DrawerLayout) view.findViewById(R.id.drawer_layout);
            // The assessment model is required: a null model throws on the next lines and stops
            // the rest of setup.
            assessmentModel = intent.getParcelableExtra("extra_assessment_model");
            viewMode = (VIEW_TEST_MODE) intent.getSerializableExtra("extra_view_test_mode");
            testPlatform = intent.getStringExtra("test_platform");
            subjectId = intent.getStringExtra("subject_id");
            testNameView.setText(assessmentModel.getTest_name());
            previousButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            previousButtonBms.setOnClickListener(this);
            nextButtonBms.setOnClickListener(this);
            view.findViewById(R.id.txvSubmit).setOnClickListener(this);
            view.findViewById(R.id.txvSubmitBMS).setOnClickListener(this);
            questionGridAdapter = new QuestionNumberAdapter(mActivity, this);
            questionListAdapter = new TestQuestionStatusAdapter(mActivity, this);
            questionStatusList.setAdapter(questionListAdapter);
            scrollView = (CenterLockHorizontalScrollview) view.findViewById(R.id.scrollView);
            if (fromBms) {
                scrollView.setIsFromBMS(true);
            }
            // A non-numeric duration throws here and skips everything below, including the first
            // data request.
            testDurationMinutes = Integer.parseInt(assessmentModel.getTest_duration());
            String storageArray[] = SdCardDetector.findSdCardPath();
            if (storageArray[0] == null)
                dataPath = storageArray[1];
            // `totalQuestions` stays 0 if the count can't be parsed; the analysis path later
            // treats 0 as unknown and falls back to the list size.
            try {
                totalQuestions = Integer.parseInt(assessmentModel.getTotal_question());
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }

            // TEST mode loads a test to take; every other mode replays a submitted attempt.
            if (viewMode == VIEW_TEST_MODE.TEST) // Timed test
            {
                showTimedTestHeader();
            } else // Test analysis.
            {
                // Filter code "3" covers both skipped and unattempted views, where time figures
                // are hidden.
                if ("3".equals(getAnalysisFilterCode(viewMode))) {
                    timeTakenView.setVisibility(View.GONE);
                    avgTimeView.setVisibility(View.GONE);
                } else {
                    timeTakenView.setVisibility(View.VISIBLE);
                    avgTimeView.setVisibility(View.VISIBLE);
                }
                totalTimeView.setVisibility(View.GONE);
                timerView.setVisibility(View.GONE);
                // Request 64 fetches the analysis, from the server or from the local saved
                // attempt.
                performRequest(64, null, assessmentModel.getTest_id());
            }

            // Separator is 1dp tall with 5dp vertical margins; at density 2.0 that is 2px tall
            // with 10px above and below, since each value is truncated to int.
            float density = getResources().getDisplayMetrics().density;
            separatorLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (1 * density));
            separatorLayoutParams.setMargins(0, (int) (5 * density), 0, (int) (5 * density));
            // Cached flag passed into `loadTestPage` so the page can switch between answer and
            // review layouts.
            isTestMode = viewMode == VIEW_TEST_MODE.TEST;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Starts loading the timed test via request 67 and shows the full duration; for example, 90
     * minutes is passed as 5400 seconds, and the first two parts are shown as hours and minutes.
     */
    private void showTimedTestHeader() {
        performRequest(67, null, assessmentModel.getTest_id());
        String[] parts = TimeFormatUtils.formatHms(testDurationMinutes * 60);
        totalTimeView.setText(parts[0] + "hr: " + parts[1] + " mins");
        timeTakenView.setVisibility(View.GONE);
        avgTimeView.setVisibility(View.GONE);
        totalTimeView.setVisibility(View.VISIBLE);
        timerView.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);
    }

    /**
     * Renders the page at `currentPage`: updates navigation state, builds HTML for every option
     * and loads the page into the WebView. It needs `testDetails` already built.
     */
    public void showQuestion() {
        try {
            // Keeps `lastQuestionNumber` in step with the page on screen so the next move charges
            // time to it.
            lastQuestionNumber = currentPage;
            // Previous is disabled on the first page and next on the last; the BMS row hides its
            // arrows instead.
            if (currentPage == 1) {
                previousButton.setEnabled(false);
                previousButtonText.setBackgroundResource(R.color.transparent);
                previousButtonBmsText.setVisibility(View.INVISIBLE);
            } else {
                previousButton.setEnabled(true);
                previousButtonText.setBackgroundResource(R.drawable.left_arrow_key_copy);
                previousButtonBmsText.setVisibility(View.VISIBLE);
            }

            if (currentPage == testDetails.size()) {

                nextButton.setClickable(false);
                nextButton.setEnabled(false);
                nextButtonText.setBackgroundResource(R.color.transparent);
                nextButtonBmsText.setVisibility(View.INVISIBLE);
            } else {
                nextButton.setClickable(true);
                nextButton.setEnabled(true);
                nextButtonText.setBackgroundResource(R.drawable.ryt_arrow_key);
                nextButtonBmsText.setVisibility(View.VISIBLE);
            }
            // Cleared before the option loop so it reflects only what is checked on this page.
            selectedOptionIndex = -1;
            // In review modes the submit button doubles as a page counter, for example "3/10".
            if (this.viewMode != VIEW_TEST_MODE.TEST) {
                submitButton.setText(currentPage + "/" + testDetails.size());
                submitButton.setTextColor(getResources().getColor(R.color.black));
            } else {
                submitButton.setText("Submit Test");
                submitButton.setTextColor(getResources().getColor(R.color.light_red));
            }

            // With an empty list `currentQuestion` keeps whatever it held before, which may be
            // null, so nothing is rendered.
            if (testDetails.size() > 0)
                currentQuestion = testDetails.get(currentPage - 1).getQuestionModel();

            if (currentQuestion != null) {
                String hint = currentQuestion.getHint();
                String explanation = "";
                // Falls back to the question image when the text is blank.
                String statement = !StringUtils.isBlank(currentQuestion.getQuestion_statements()) ? currentQuestion.getQuestion_statements()
                        : currentQuestion.getQues_image();
                // A question with no option list shows a message and loads nothing into the
                // WebView.
                if (currentQuestion.getOptions() == null) {
                    MessageUtils.showMessage(mActivity, "Sorry! This option is not available");
                } else {
                    String options = "";
                    int optionCount = currentQuestion.getOptions().size();
                    // `ids` and `statements` are parallel to the options; option text goes into
                    // `statements`, not into the row template.
                    String ids[] = new String[optionCount];
                    String statements[] = new String[optionCount];
                    for (int i = 0; i < optionCount; ++i) {
                        OptionModel optionOfCurrentQuestion = currentQuestion.getOptions().get(i);
                        if (this.viewMode == VIEW_TEST_MODE.TEST) {
                            // Each placeholder in the row template is filled per option; for
                            // option 2 this gives id "checkbox-2", value "2" and option id
                            // "option-2".
                            String option = new String(TestHtmlRenderer.getOptionRowTemplate());

                            option = option.replaceAll("CHECK_BOX_ID", "checkbox-" + i);
                            option = option.replaceAll("CHECK_BOX_VALUE", "" + i);
                            String optionId = "option-" + i;
                            option = option.replaceAll("CHECK_BOX_OPTION_ID", optionId);
                            ids[i] = optionId;
                            // Restores the user's earlier choice when returning to a question; if
                            // several were flagged, the last one sets `selectedOptionIndex`.
                            if (currentQuestion.getOptions().get(i).isLocalSelectedOption() == true) {
                                option = option.replaceAll("CHECKED_STATUS", "checked");
                                selectedOptionIndex = i;
                            } else
                                option = option.replaceAll("CHECKED_STATUS", "");

                            String stm = !StringUtils.isBlank(optionOfCurrentQuestion.getStatement()) ? optionOfCurrentQuestion.getStatement()
                                    : optionOfCurrentQuestion.getOption_image();
                            // Relative image references are rewritten using subject, test,
                            // platform and `dataPath` so downloaded or SD-card content can be
                            // found.
                            stm = TestHtmlRenderer.resolveImagePaths(subjectId, testId, stm, testPlatform, dataPath, mActivity);
                            statements[i] = TestHtmlRenderer.buildHtmlContent(stm, null);
                            options += option;
                        } else {
                            // Review rows use a separate template that also carries answer-status
                            // markers.
                            String option = new String(TestHtmlRenderer.getAnalysisOptionRowTemplate());
                            option = option.replaceAll("CHECK_BOX_ID", "checkbox-" + i);
                            option = option.replaceAll("CHECK_BOX_VALUE", "" + i);
                            String optionId = "option-" + i;
                            option = option.replaceAll("CHECK_BOX_OPTION_ID", optionId);
                            ids[i] = optionId;
                            String answerStatus = "";
                            String answerStatusCss = "";
                            // Status "3" is what the submission tally writes when no option was
                            // selected; for such questions neither the solution nor the correct
                            // answer is revealed.
                            boolean isQuestionAttempted = !"3".equals(currentQuestion.getQuestion_attempt_status());
                            if (isQuestionAttempted && optionOfCurrentQuestion.getRight_options() == true) {
                                // The solution box takes the explanation of the right option; if
                                // several options are marked right, the last one wins.
                                explanation = (("<div style=\" background-color:#ebeae6; padding:10px;\" class=\"solution_text\"><span style=\"display:block;font-size:12 px;font - weight:bold;\">Solution</span><p style=\"display:block;font-size:12px;\">"
                                        + optionOfCurrentQuestion.getExplanation()) + "</p></div>");
                            }
                            // The user's own pick is shown checked with a right or wrong icon;
                            // every row in review is disabled so answers can't change.
                            if (optionOfCurrentQuestion.isUserSelectedOption() == true)
                            {
                                option = option.replaceAll("CHECKED_STATUS", "checked disabled");
                                if (optionOfCurrentQuestion.getRight_options() == true) {
                                    answerStatusCss = "<i class=\"icons right\">&nbsp;</i>";
                                    answerStatus = "<span class=\"youranswer\">[ Your Answer ]</span>";
                                } else {
                                    answerStatusCss = "<i class=\"icons wrong\">&nbsp;</i>";
                                    answerStatus = "<span class=\"currentanswer\">[ Your Answer ]</span>";
                                }
                            } else {
                                option = option.replaceAll("CHECKED_STATUS", "disabled");
                                // An unpicked right option is labelled as the correct answer, but
                                // only for attempted questions.
                                if (isQuestionAttempted && optionOfCurrentQuestion.getRight_options() == true) {
                                    answerStatusCss = "<i class=\"icons right\">&nbsp;</i>";
                                    answerStatus = "<span class=\"youranswer\">[ Correct Answer ]</span>";
                                }
                            }
                            // The longer placeholder must be replaced first: "ANSWER_STATUS" is a
                            // prefix of "ANSWER_STATUS_CSS_CLASS", so the other order would
                            // corrupt the class placeholder.
                            option = option.replaceAll("ANSWER_STATUS_CSS_CLASS", answerStatusCss);
                            option = option.replaceAll("ANSWER_STATUS", answerStatus);

                            String stm = !StringUtils.isBlank(optionOfCurrentQuestion.getStatement()) ? optionOfCurrentQuestion.getStatement()
                                    : optionOfCurrentQuestion.getOption_image();
                            stm = TestHtmlRenderer.resolveImagePaths(subjectId, testId, stm, testPlatform, dataPath, mActivity);
                            statements[i] = TestHtmlRenderer.buildHtmlContent(stm, null);
                            options += option;
                        }
                    }
                    // Connectivity is checked on every render and passed to the page.
                    hasNetwork = NetworkUtils.isNetworkAvailable(mActivity);
                    // Statement, hint and solution are resolved the same way as option text, after
                    // the loop has chosen the explanation.
                    statement = TestHtmlRenderer.resolveImagePaths(subjectId, testId, statement, testPlatform, dataPath, mActivity);
                    hint = TestHtmlRenderer.resolveImagePaths(subjectId, testId, hint, testPlatform, dataPath, mActivity);
                    explanation = TestHtmlRenderer.resolveImagePaths(subjectId, testId, explanation, testPlatform, dataPath, mActivity);
                    // A question that belongs to a shared passage gets that passage and its header
                    // prepended above its own statement.
                    if (!StringUtils.isBlank(currentQuestion.getBlock())) {
                        statement = (("<div style=\"text-align:right; background:#ebeae6 color:#000099; font-weight:bold; margin-bottom:5px;\">Paragraph for Question(s) "
                                + currentQuestion.getBlock_count())
                                + " </div > ")
                                + currentQuestion.getBlock()
                                + " </br > "
                                + statement;
                    }
                    // The entry's review-later flag is passed to the page as `isListViewEnabled`.
                    boolean isListViewEnabled = testDetails.get(currentPage - 1).isReviewLater();
                    TestHtmlRenderer.loadTestPage(questionWebView, statement, hint, options, ids, statements, isTestMode, isListViewEnabled, hasNetwork,
                            explanation);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
            MessageUtils.showMessage(mActivity, "Some error occurred!");

        }
    }

    /**
     * Maps a review mode to the `question_attempt_status` value kept in saved attempts: "0"
     * correct, "1" incorrect, "3" no selection, and "4" meaning no filter. Skipped and unattempted
     * both map to "3" because the tally writes only those three values. TEST and any unlisted mode
     * keep "4".
     */
    private String getAnalysisFilterCode(VIEW_TEST_MODE viewMode2) {
        String analysisFilterCode = "4";
        switch (viewMode2) {
            case ANALYSIS_FULL:
                analysisFilterCode = "4";
                break;
            case ANALYSIS_CORRECT:
                analysisFilterCode = "0";
                break;
            case ANALYSIS_INCORRECT:
                analysisFilterCode = "1";
                break;
            case ANALYSIS_SKIPPED:
                analysisFilterCode = "3";
                break;
            case ANALYSIS_UNATTEMPTED:
                analysisFilterCode = "3";
                break;
        }
        return analysisFilterCode;
    }

    /**
     * Applies an option tap on the current page, where the index arrives as a string. Tapping the
     * checked option again clears it; any other tap clears all options and checks that one, so at
     * most one stays selected. For example, with option 2 checked, tapping 2 leaves none checked
     * and sets the status to "Viewing"; tapping 1 checks only 1 and sets "Attempted". A
     * non-numeric or out-of-range index throws and changes nothing.
     */
    public void selectOption(String optionIndexString) {
        try {
            int index = Integer.parseInt(optionIndexString);
            {
                if (selectedOptionIndex == index
                        && currentQuestion.getOptions().get(index).isLocalSelectedOption() == true) {
                    currentQuestion.getOptions().get(index).setLocalSelectedOption(false);
                } else {
                    for (OptionModel models : currentQuestion.getOptions()) {
                        models.setLocalSelectedOption(false);
                    }
                    currentQuestion.getOptions().get(index).setLocalSelectedOption(true);
                }
                testDetails.get(currentPage - 1).setStatus(
                        currentQuestion.getOptions().get(index).isLocalSelectedOption() ? "Attempted" : "Viewing");
                testDetails.get(currentPage - 1).setQuestionModel(currentQuestion);
                // Recorded even after a deselection; the next tap on the same index then finds the
                // option unchecked and selects it again.
                selectedOptionIndex = index;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens or closes the drawer on the END side, which holds the question status list.
     */
    public void toggleDrawer() {
        try {
            if (drawerLayout.isDrawerOpen(Gravity.END)) {
                drawerLayout.closeDrawer(Gravity.END);
            } else
                drawerLayout.openDrawer(Gravity.END);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores `submitModel` as JSON under the user and test id, plus a last-attempted record with a
     * local "yyyy-MM-dd HH:mm" timestamp and the marks. It needs `submitModel` built first, and it
     * overwrites that model's test id with the argument.
     */
    private void saveTestAttempt(String testId) {

        submitModel.setTestId(testId);
        dbHelper.saveTestResult(UserPrefs.getUserId(mActivity), testId + "", new Gson().toJson(submitModel));
        String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        dbHelper.saveLastAttempted(UserPrefs.getUserId(mActivity), testId + "", UserPrefs.getGradeId(mActivity), currentDateTimeString,
                submitModel.getMarksObtained() + "");

    }


    /**
     * Dispatches a request by id: 67 loads a test, 43 saves a result, 64 loads an analysis.
     * SD-card content is used only for 67; otherwise the server is used when online mode and
     * network are on and the test wasn't opened from a download. In every other case local storage
     * is used. Exceptions are only printed.
     */
    final void performRequest(int requestId, ExitSource exitSource, int testId) {
        try {
            String url = "";
            // The SD-card task reads the test id from the assessment model, not from the `testId`
            // argument, and answers with id 184, which `updateView` treats like 67.
            if (HW_TYPE.SD_CARD.getId().equals(testPlatform) && requestId == 67) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("courseId", courseId);
                params.put("userId", UserPrefs.getUserId(mActivity));
                params.put("testId", assessmentModel.getTest_id() + "");
                new SdCardContentTask(new StringResponseListener(mActivity, this, 184), params, mActivity)
                        .execute(184);
            } else {
                if (OfflineModeUtils.isOnlineMode(mActivity) && NetworkUtils.isNetworkAvailable(mActivity) && !isFromDownload) {
                    switch (requestId) {
                        case 67:
                            url = "https://service.example:3000/test/takeTest";
                            break;
                        case 43:
                            // The local save must come before `buildRequestParams`, which nulls
                            // the full question list on `submitModel`; the stored copy keeps it
                            // for offline analysis.
                            saveTestAttempt(testId + "");
                            url = "https://service.example:3000/test/saveTestResult";
                            break;
                        case 64:
                            url = "https://service.example:3000/test/userTestAnalysis";
                            break;
                    }
                    // `updateView` removes this progress dialog when the response arrives.
                    mActivity.showProgressDialog("");
                    Map<String, String> params = buildRequestParams(requestId);
                    // The exit reason travels as the enum ordinal, for example SUBMIT_BUTTON is
                    // sent as "1".
                    if (exitSource != null) {
                        params.put("exit_source", exitSource.ordinal() + "");
                    }
                    ParamStringRequest req = ParamStringRequest.newPostRequest(url, new SubmitTestTask(this, mActivity, this, requestId),
                            params);
                    ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(req, url);
                } else {
                    // Offline path: tests and analyses come from local storage, and a result is
                    // saved locally and shown at once without a server call.
                    switch (requestId) {
                        case 67:
                            fetchTest(testId, 67);
                            break;
                        case 43:
                            saveTestAttempt(testId + "");
                            openResultFragment();
                            break;
                        case 64:
                            fetchTest(testId, 64);
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    /**
     * Builds the POST form: user id and token always, plus fields for the request id. Failures are
     * printed and a partial map is returned.
     */
    private Map<String, String> buildRequestParams(int requestCode) {
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("userId", UserPrefs.getUserId(mActivity));
            params.put("token", UserPrefs.getToken(mActivity));
            switch (requestCode) {
                case 67:
                    params.put("testId", assessmentModel.getTest_id() + "");
                    params.put("chapterId", assessmentModel.getChapter_id() + "");
                    params.put("sectionId", "0");
                    params.put("examType", getExamType());
                    break;

                case 43:
                    // Drops the full per-question list so `jsonResult` carries only the compact
                    // per-question answers; this changes the shared `submitModel`.
                    submitModel.setQuestions2(null);
                    params.put("testId", assessmentModel.getTest_id() + "");
                    params.put("chapterId", assessmentModel.getChapter_id() + "");
                    params.put("source", "normal_test");
                    String resultName = UserPrefs.getUserName(mActivity);
                    resultName = BmsHelper.stripPrefix(resultName);
                    params.put("challengerName", resultName);
                    params.put("jsonResult", new Gson().toJson(submitModel));
                    break;

                case 64:
                    params.put("testId", assessmentModel.getTest_id() + "");
                    params.put("attemptStatus", getAnalysisStatusCode(viewMode));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Server-side attempt filter, numbered differently from `getAnalysisFilterCode`: "0" full, "1"
     * correct, "2" incorrect, "3" unattempted, "4" skipped, and "0" for any other mode.
     */
    private String getAnalysisStatusCode(VIEW_TEST_MODE viewTestMode) {
        String attemptStatus;
        switch (viewTestMode) {
            case ANALYSIS_CORRECT:
                attemptStatus = "1";
                break;
            case ANALYSIS_INCORRECT:
                attemptStatus = "2";
                break;
            case ANALYSIS_UNATTEMPTED:
                attemptStatus = "3";
                break;
            case ANALYSIS_SKIPPED:
                attemptStatus = "4";
                break;
            case ANALYSIS_FULL:
                attemptStatus = "0";
                break;
            default:
                attemptStatus = "0";
                break;
        }
        return attemptStatus;
    }

    /**
     * Creates a new `submitModel` from the local selections, with one compact entry per question.
     * Each question gets status "0" when the chosen option is right (its marks are added), "1"
     * when it is wrong, or "3" with option id "-1" when nothing is chosen. The transaction id is
     * included only when `StorageChecker` reports the storage as not usable.
     */
    final void buildSubmitModel() {

        try {
            submitModel = new SubmitTestModel();
            submitModel.setTestId(testId);
            if (!StorageChecker.isStorageUsable(dbHelper, testPlatform, testId)) {
                submitModel.setTestTransId(testTransId);
            }
            ArrayList<QuestionModel> models = new ArrayList<QuestionModel>();
            totalTimeTaken = marksObtained = correctCount = incorrectCount = attemptedCount = unattemptedCount = 0;
            for (int i = 0; i < testDetails.size(); i++) {
                QuestionModel model = new QuestionModel();
                QuestionInfoModel info = testDetails.get(i).getQuestionModel();
                model.setId(info.getId());
                model.setMarks(info.getMarks());
                ArrayList<OptionModel> optionModels = info.getOptions();
                String answerStatus = "3", selectedOptionId = "-1";
                if (optionModels != null) {
                    for (OptionModel optionModel : optionModels) {
                        if (optionModel.isLocalSelectedOption() == true) {
                            if (optionModel.getRight_options() == true) {
                                answerStatus = "0";
                                ++correctCount;
                                marksObtained += info.getMarks();
                            } else {
                                answerStatus = "1";
                                ++incorrectCount;
                            }
                            selectedOptionId = optionModel.getId();
                        }
                    }
                } else
                    MessageUtils.showMessage(mActivity, "Sorry! This option is not available");

                if (selectedOptionId.equals("-1")) {
                    ++unattemptedCount;
                } else
                    ++attemptedCount;
                model.setSelectedOptionid(selectedOptionId);
                model.setStatus(answerStatus);
                model.setTimetaken(testDetails.get(i).getTimeSpent());
                models.add(model);

                totalTimeTaken += testDetails.get(i).getTimeSpent();
            }
            // Adds the time on the current question not yet charged by a switch; for example, 120
            // seconds already recorded, with 1680 left at the last switch and 1650 at the last
            // tick, gives 150.
            totalTimeTaken += (timeLeftSeconds - lastTickSeconds);
            submitModel.setAttemptedCount(attemptedCount);
            submitModel.setUnattemptedCount(unattemptedCount);
            submitModel.setCorrectCount(correctCount);
            submitModel.setInCorrectCount(incorrectCount);
            submitModel.setMarksObtained(marksObtained);
            submitModel.setTotalTimeTaken(totalTimeTaken);
            submitModel.setQuestions(models);
        } catch (Exception e) {
            MessageUtils.showMessage(mActivity, "Some Error Occurred");
            e.printStackTrace();
        }
    }

    /**
     * Repeats the tally from `buildSubmitModel` but keeps the full question objects, stamping each
     * with its 1-based number and attempt status, for later review. It must run after
     * `buildSubmitModel` because it writes into the same `submitModel`. It changes the question
     * objects held in `testDetails`.
     */
    final void buildSubmitQuestions() {
        try {
            submitModel.setTestId(testId);
            ArrayList<QuestionInfoModel> models = new ArrayList<QuestionInfoModel>();
            totalTimeTaken = marksObtained = correctCount = incorrectCount = attemptedCount = unattemptedCount = 0;
            for (int i = 0; i < testDetails.size(); i++) {

                QuestionInfoModel info = testDetails.get(i).getQuestionModel();
                info.setQuestionNumber((i + 1) + "");

                ArrayList<OptionModel> optionModels = info.getOptions();
                String answerStatus = "3", selectedOptionId = "-1";
                if (optionModels != null) {
                    for (OptionModel optionModel : optionModels) {
                        if (optionModel.isLocalSelectedOption() == true) {
                            if (optionModel.getRight_options() == true) {
                                answerStatus = "0";
                                ++correctCount;
                                marksObtained += info.getMarks();
                            } else {
                                answerStatus = "1";
                                ++incorrectCount;
                            }
                            selectedOptionId = optionModel.getId();
                        }
                    }
                } else
                    MessageUtils.showMessage(mActivity, "Sorry! This option is not available");

                if (selectedOptionId.equals("-1")) {
                    ++unattemptedCount;
                } else
                    ++attemptedCount;
                info.setQuestion_attempt_status(answerStatus);
                models.add(info);
                totalTimeTaken += testDetails.get(i).getTimeSpent();
            }
            // Same elapsed-time correction as in `buildSubmitModel`, so both calls produce the
            // same total.
            totalTimeTaken += (timeLeftSeconds - lastTickSeconds);
            submitModel.setAttemptedCount(attemptedCount);
            submitModel.setUnattemptedCount(unattemptedCount);
            submitModel.setCorrectCount(correctCount);
            submitModel.setInCorrectCount(incorrectCount);
            submitModel.setMarksObtained(marksObtained);
            submitModel.setTotalTimeTaken(totalTimeTaken);
            submitModel.setQuestions2(models);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    private String getExamType() {
        return "166";
    }

    /**
     * Handles every network answer by request id and always removes the progress dialog first. A
     * failed call only shows an error, and any exception ends in a generic message.
     */
    @Override
    public void updateView(String response, boolean status, int requestId) {
        try {
            mActivity.removeProgressDialog();
            if (status == false) {
                MessageUtils.showMessage(mActivity, getString(R.string.some_error_occurred));
            } else {
                TakeTestResponseModel model;
                switch (requestId) {
                    case 67:
                    case 184:
                        model = new Gson().fromJson(response, TakeTestResponseModel.class);
                        // A test the server refuses closes the screen.
                        if (model.isStatus() == false) {
                            MessageUtils.showMessage(mActivity, model.getMessage() + "");
                            mActivity.finish();
                        } else {
                            if (!isTestDownloaded) {
                                PreferenceUtils.putBoolean(mActivity, "file", true);
                                TestStoragePaths.saveTestPackage(response, mActivity);
                            }
                            code = model.getResult_data().getCode();
                            imageUrl = model.getResult_data().getImage_url();
                            questions = model.getResult_data().getQuestions();
                            testId = model.getResult_data().getTestId();
                            testTransId = model.getResult_data().getTestTransId();
                            // `testDetails` must be built before `refreshViews` and
                            // `showQuestion`, which both index it by `currentPage`; the timer
                            // starts only once the first question is on screen.
                            buildQuestionList();
                            refreshViews();
                            showQuestion();
                            startTimer(testDurationMinutes);
                        }
                        break;

                    case 43:
                        SaveTestResultModel saveResultModel = new Gson().fromJson(response, SaveTestResultModel.class);
                        MessageUtils.showMessage(mActivity, saveResultModel.getResult_data().getMessage() + "");
                        // Only a successful save marks the local copy as synced and opens the
                        // result; on failure the user stays on the test.
                        if (saveResultModel.isStatus() == true) {
                            dbHelper.updateSyncStatus(UserPrefs.getUserId(mActivity), assessmentModel.getTest_id() + "", "true");
                            challengeId = saveResultModel.getResult_data().getChallengeId();
                            openResultFragment();
                        }
                        break;

                    case 64:
                        model = new Gson().fromJson(response, TakeTestResponseModel.class);
                        if (model.isStatus() == false) {
                            MessageUtils.showMessage(mActivity, model.getMessage() + "");
                            mActivity.finish();
                        } else {
                            questions = model.getResult_data().getQuestions();
                            testId = model.getResult_data().getTestId();
                            testTransId = model.getResult_data().getTestTransId();
                            buildQuestionList();
                            refreshViews();
                            showQuestion();

                            int timeTaken = model.getResult_data().getTotalTimeTaken();
                            ArrayList<QuestionInfoModel> questionsInfoList = model.getResult_data().getQuestions();
                            int totalQuestion = questionsInfoList != null ? questionsInfoList.size() : 0;
                            // A parsed question count takes precedence over the list size; for
                            // example, 600 seconds over 10 questions shows an average of 60
                            // seconds. If both are 0, the division throws after the question is
                            // already shown, and only the error message follows.
                            totalQuestion = totalQuestions != 0 ? totalQuestions : totalQuestion;
                            String[] parts = TimeFormatUtils.formatHms(timeTaken);
                            timeTakenView.setText("Time taken: " + parts[0] + ":" + parts[1] + ":" + parts[2]);
                            parts = TimeFormatUtils.formatHms(timeTaken / totalQuestion);
                            avgTimeView.setText("Avg. time: " + parts[0] + ":" + parts[1] + ":" + parts[2]);
                        }
                        break;
                    case 204:
                        BaseResponse baseResposne = new Gson().fromJson(response, BaseResponse.class);
                        MessageUtils.showMessage(mActivity, baseResposne.getMessage() + "");
                        if (baseResposne.isStatus() == true) {

                        }
                        break;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
            MessageUtils.showMessage(mActivity, "Some Error Occurred!");
        }

    }

    /**
     * Reads `result_data.challengeIdForSharing` from a raw response; a missing key or non-JSON
     * text throws `JSONException` to the caller.
     */
    final void parseChallengeId(String response) throws JSONException {

        JSONObject jsonObject = new JSONObject(response);
        Log.d("here", jsonObject.get("status") + "");
        JSONObject result_data = jsonObject.getJSONObject("result_data");
        challengeIdForSharing = result_data.getInt("challengeIdForSharing");

    }

    /**
     * Hands the assessment, a result snapshot, platform, subject, challenge id and course/chapter
     * extras to `TestResultFragment`, then replaces this fragment with it.
     */
    private void openResultFragment() {
        try {
            Bundle params = new Bundle();
            params.putBoolean("extra_view_is_to_show_dnd_btn", showDndButton);
            params.putParcelable("extra_test_result_model", buildTestResultModel());
            params.putParcelable("extra_assessment_model", assessmentModel);
            params.putString("testId", assessmentModel.getTest_id() + "");
            params.putString("test_platform", testPlatform);
            params.putString("subject_id", subjectId);
            params.putString("challenge_id", challengeId + "");
            params.putString(CourseBatchFragment.chapterIdKey, intent.getStringExtra(CourseBatchFragment.chapterIdKey));
            params.putString(CourseBatchFragment.chapterIdKey, intent.getStringExtra(CourseBatchFragment.chapterIdKey));
            params.putString(CourseBatchFragment.chapterNameKey, intent.getStringExtra(CourseBatchFragment.chapterNameKey));
            params.putString(CourseBatchFragment.courseIdKey, intent.getStringExtra(CourseBatchFragment.courseIdKey));
            params.putString(CourseBatchFragment.courseNameKey, intent
                    .getStringExtra(CourseBatchFragment.courseNameKey));
            // `buildTestResultModel` is called again here; it reads the same fields, so it gives
            // the same figures as the copy in the Bundle.
            scorePercent = computeScorePercent(assessmentModel, buildTestResultModel());

            TestResultFragment resultActivity = new TestResultFragment();
            mActivity.replaceFragment(resultActivity, params, false);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Whole-number percentage, truncated: 30 of 80 marks gives 37, not 37.5. The 100.0 keeps the
     * division in floating point, so it doesn't fall to 0. Zero or unparseable total marks show a
     * message and return 0.
     */
    private int computeScorePercent(AssessmentTestModel assessmentModel2, TestResultModel testResultModel) {
        int percent = 0;
        int totalMarks = parseIntSafe(assessmentModel2.getMarks());
        int marksObtained = parseIntSafe(testResultModel.getMarksObtained());
        if (totalMarks == 0) {
            MessageUtils.showMessage(mActivity, "Total Marks can't be zero");
            return 0;
        }
        percent = (int) (100.0 * marksObtained / totalMarks);
        return percent;
    }

    /**
     * Any parse failure, including null, counts as 0.
     */
    private int parseIntSafe(String string) {
        try {
            int value = Integer.parseInt(string);
            return value;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Snapshots the current tallies as strings for the result screen and BMS submission, so a
     * `buildSubmit*` call must come first. If `questions` is null, the exception is printed and
     * the fields set before that point are kept.
     */
    protected TestResultModel buildTestResultModel() {
        TestResultModel resultModel = new TestResultModel();
        try {
            resultModel.setAttemptedCount("" + attemptedCount);
            resultModel.setCorrectCount("" + correctCount);
            resultModel.setInCorrectCount("" + incorrectCount);
            resultModel.setMarksObtained("" + marksObtained);
            resultModel.setTestId(testId);
            resultModel.setTestTotalDuration(testDurationMinutes);
            resultModel.setTestTotalMarks(assessmentModel.getMarks() + "");
            resultModel.setTotalTimeTaken(totalTimeTaken + "");
            resultModel.setTestTransId(testTransId);
            resultModel.setUnattemptedCount("" + unattemptedCount);
            resultModel.setTestTotalQuestions(questions.size() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultModel;
    }

    /**
     * Lets a submission go ahead when the test can be stored locally or the network is up, and
     * otherwise shows the network error. Both models are built before the dialog so it can show
     * the attempted count, and the exit reason is handed to the dialog's listener.
     */
    private void submitTest(ExitSource escape) {
        try {
            if (StorageChecker.isStorageUsable(dbHelper, testPlatform, testId) || NetworkUtils.isNetworkAvailable(mActivity)) {
                buildSubmitModel();
                buildSubmitQuestions();
                String totalQuestions = assessmentModel.getTotal_question();
                String studentScoreThreshold = UserPrefs.getStudentScoreThreshold(mActivity);
                String studentPoints = UserPrefs.getPoints(mActivity);

                ExitTestDialog dialog = new ExitTestDialog();
                Bundle args = buildExitDialogArgs(totalQuestions, attemptedCount, studentScoreThreshold, studentPoints, code, imageUrl);
                dialog.setArguments(args);
                dialog.setListener(new ExitButtonListener(this, escape));
                dialog.show(mActivity.getSupportFragmentManager(), "TAG_EXIT_DIALOG");
            } else {
                MessageUtils.showMessage(mActivity, getString(R.string.toast_error_network));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs the figures for `ExitTestDialog`; the key strings, spelling included, must match what
     * the receiving dialog reads.
     */
    private Bundle buildExitDialogArgs(String totalQuestions, int attemptedCount, String studentScoreThreshold, String studentPoints,
                                       String code, String image_url) {
        Bundle args = new Bundle();
        args.putString("TOTAL_QUESTION", totalQuestions);
        args.putInt("ATTEMPTED_COUNT", attemptedCount);
        args.putString("STUDENT_SCORES_XPERCENT_THRESOLD", studentScoreThreshold);
        args.putString("POINTS", studentPoints);
        args.putString("code", code);
        args.putString("image_url", image_url);
        return args;
    }

    /**
     * Moves one page forward or back without bounds checks, so callers must check them (`onClick`
     * does). `lastQuestionNumber` is set before the change so `goToQuestion` charges the page
     * being left.
     */
    private void moveQuestion(boolean forward) {
        try {
            lastQuestionNumber = currentPage;
            if (forward)
                ++currentPage;
            else
                --currentPage;

            goToQuestion(currentPage);
            showQuestion();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same close handling as the close icon: a timed test asks for confirmation, a review closes
     * at once.
     */
    public void handleClose() {
        try {
            if (viewMode == VIEW_TEST_MODE.TEST) { // Timed test
                showQuitDialog();
            } else
                mActivity.finish();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void showQuitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // The dialog can't be dismissed by tapping outside or back, so the user must pick Yes or
        // No.
        builder.setMessage("Do you want to Quit?").setCancelable(false).setTitle("").setPositiveButton("Yes", new ConfirmExitListener(this))
                .setNegativeButton("No", new CancelDialogListener(this));
        AlertDialog alert = builder.create();
        alert.show();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Cancelling stops further ticks from touching views after destruction; any exception
            // here is ignored.
            if (countDownTimer != null) {
                timerCancelled = true;
                countDownTimer.cancel();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Wraps each loaded question in a `TestDetailModel` with an initial status, then rebuilds the
     * number strip. Entries are appended to an existing list, not replacing it. In review, a
     * question counts as attempted when any option carries the user's saved selection. In TEST
     * mode the first question starts as "Viewing" and the rest as "Not attempted".
     */
    final void buildQuestionList() {
        try {
            if (testDetails == null) {
                testDetails = new ArrayList<TestDetailModel>();
            }
            boolean attempted;
            for (int i = 0; i < questions.size(); i++) {
                TestDetailModel model = new TestDetailModel();
                model.setQuestionModel(questions.get(i));
                if (this.viewMode != VIEW_TEST_MODE.TEST) {
                    attempted = false;
                    QuestionInfoModel infoModel = questions.get(i);
                    // Open-ended loop that stops at the first selected option or the end of the
                    // list; a missing option list throws and counts as not attempted.
                    for (int k = 0; ; k++) {
                        try {
                            if (k >= infoModel.getOptions().size()) {
                                break;
                            }
                            attempted = infoModel.getOptions().get(k).isUserSelectedOption();
                        } catch (Exception e) {
                            e.printStackTrace();
                            attempted = false;
                            break;
                        }
                        if (attempted) {
                            break;
                        }
                    }
                    if (attempted) {
                        model.setStatus("Attempted");
                    } else {
                        model.setStatus("Not attempted");
                    }
                } else if (i == 0) {
                    model.setStatus("Viewing");
                } else {
                    model.setStatus("Not attempted");
                }
                testDetails.add(model);
            }
            setupQuestionAdapters(questions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes `testDetails` into the grid, strip and drawer list, and centres the strip on the
     * current page. It needs a valid `currentPage`; an empty list throws and is only printed.
     */
    final void refreshViews() {
        try {
            // Posted so the list scrolls after its next layout pass rather than before it has
            // items.
            questionStatusList.post(new ScrollToSelectionRunnable(this));
            questionGridAdapter.setQuestions(testDetails);
            questionGridAdapter.notifyDataSetChanged();
            // Review shows the strip from question data, while TEST mode shows it from
            // per-question status.
            if (this.viewMode != VIEW_TEST_MODE.TEST) {
                scrollView.setQuestionData(questions);
            } else {
                scrollView.setData(testDetails);
            }
            scrollView.scrollToQuestion(currentPage - 1, testDetails.get(currentPage - 1).getStatus(), this.viewMode);
            questionListAdapter.setQuestions(testDetails);
            questionListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the countdown with one-second ticks; for 30 minutes that is 1,800,000 ms with
     * `timeLeftSeconds` at 1800. ANALYSIS_FULL is the only mode that skips it.
     */
    final void startTimer(int minutes) {
        try {
            if (viewMode == VIEW_TEST_MODE.ANALYSIS_FULL) {
                System.out.println("Timer not required for Analysis Mode");
            } else {
                timeLeftSeconds = minutes * 60;
                countDownTimer = new SessionTimer(this, (long) (minutes * 60 * 1000), 1000);
                countDownTimer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs `ReloadRunnable` on the UI thread whatever thread calls this.
     */
    final void loadOfflineTest() {
        try {
            mActivity.runOnUiThread(new ReloadRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline loading. Request 64 rebuilds a review from the saved attempt, and any failure shows
     * a network error and closes the screen. Request 67 reads the stored test JSON for this user
     * and test; a missing copy parses to null and closes the screen.
     */
    private void fetchTest(int testId, int resultCode) {

        switch (resultCode) {
            case 64:
                try {
                    loadSubmittedTest(assessmentModel.getTest_id() + "");
                } catch (Exception e1) {
                    e1.printStackTrace();
                    MessageUtils.showMessage(mActivity, getString(R.string.toast_error_network));
                    mActivity.finish();
                }
                break;

            case 67:
                try {
                    mActivity.showProgressDialog();
                    String response = dbHelper.getQuestionJson(UserPrefs.getUserId(mActivity), testId + "");
                    TakeTestResponseModel model = new Gson().fromJson(response, TakeTestResponseModel.class);

                    if (model == null) {
                        mActivity.removeProgressDialog();
                        MessageUtils.showMessage(mActivity, getString(R.string.toast_error_network));
                        mActivity.finish();
                    } else if (model.isStatus() == false) {
                        mActivity.removeProgressDialog();
                        MessageUtils.showMessage(mActivity, model.getMessage() + "");
                        mActivity.finish();
                    } else {
                        // The same package-saving step as the online path in `updateView`, guarded
                        // by the same flag.
                        if (!isTestDownloaded) {
                            PreferenceUtils.putBoolean(mActivity, "file", true);
                            TestStoragePaths.saveTestPackage(response, mActivity);
                        }
                        questions = model.getResult_data().getQuestions();
                        this.testId = model.getResult_data().getTestId();
                        testTransId = model.getResult_data().getTestTransId();
                        // For test id 42 the package is expected at base + "42.zip" and is
                        // extracted to base + "test/42/".
                        String zipPackagePath = TestStoragePaths.getBasePath() + this.testId + ".zip";
                        String extractedTestPath = TestStoragePaths.getBasePath() + "test/" + this.testId + "/";
                        File zipPackage = new File(zipPackagePath);
                        // A present archive is unpacked on a worker thread; otherwise the test is
                        // loaded at once. The progress dialog shown above is removed in this
                        // method only on the error branches.
                        if (zipPackage.exists()) {
                            UnzipRunnable unzipRunnable = new UnzipRunnable(this, zipPackagePath, extractedTestPath);
                            new Thread(unzipRunnable).start();
                        } else {
                            loadOfflineTest();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }

    }


    /**
     * Initialise the list adapters.
     *
     * @param questions model containing the question details.
     */
    private void setupQuestionAdapters(ArrayList<QuestionInfoModel> questions) {
        // Labels use the stored question number when present, so a filtered review keeps the
        // original numbers (for example "2" and "5") instead of renumbering from 1.
        try {
            ArrayList<String> qNbrs = new ArrayList<String>();
            for (int i = 0, size = questions.size(); i < size; i++) {
                if (questions.get(i).getQuestionNumber() != null)
                    qNbrs.add(questions.get(i).getQuestionNumber() + "");
                else
                    qNbrs.add((i + 1) + "");
            }
            questionNumberAdapter = new CustomListAdapter(mActivity, R.layout.question_number_list_item, qNbrs, this);
            questionNumberAdapter.setData(testDetails);
            scrollView.setQuestionData(questions);
            scrollView.setData(testDetails);
            scrollView.setAdapter(mActivity, questionNumberAdapter);
            questionNumberAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

    }

    /**
     * Rebuilds a review from the locally saved attempt, which must include the full question list
     * kept by `saveTestAttempt`. Local choices are copied into the user-selection flag that review
     * rendering reads. Questions are kept when the filter is "4" or matches their saved status;
     * for example, ANALYSIS_INCORRECT keeps those with status "1".
     */
    private void loadSubmittedTest(String testId) {
        String response = dbHelper.getTestResult(UserPrefs.getUserId(mActivity), testId);
        Gson gson = new Gson();
        SubmitTestModel model = gson.fromJson(response, SubmitTestModel.class);
        submitModel = model;
        questions = new ArrayList<QuestionInfoModel>();
        for (QuestionInfoModel qim : submitModel.getQuestions2()) {
            for (OptionModel om : qim.getOptions()) {
                om.setUserSelectedOption(om.isLocalSelectedOption());
            }
            if ("4".equals(getAnalysisFilterCode(viewMode))) {
                questions.add(qim);
            } else if (getAnalysisFilterCode(viewMode).equals(qim.getQuestion_attempt_status())) {
                questions.add(qim);
            }
        }
        this.testId = model.getTestId();
        testTransId = model.getTestTransId();
        buildQuestionList();
        refreshViews();
        showQuestion();

        int timeTaken = model.getTotalTimeTaken();
        // The average uses the compact per-question list, which covers every question, not just
        // the filtered ones; if that list is empty the division throws back to `fetchTest`, which
        // closes the screen.
        int totalQuestion = model.getQuestions().size();

        String[] parts = TimeFormatUtils.formatHms(timeTaken);
        timeTakenView.setText("Time taken: " + parts[0] + ":" + parts[1] + ":" + parts[2]);
        parts = TimeFormatUtils.formatHms(timeTaken / totalQuestion);
        avgTimeView.setText("Avg. time: " + parts[0] + ":" + parts[1] + ":" + parts[2]);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each listed item is delegated to the superclass but reported as handled whatever the
        // superclass returns.
        switch (item.getItemId()) {

            case android.R.id.home:
                super.onOptionsItemSelected(item);
                return true;
            case R.id.action_cart:
                super.onOptionsItemSelected(item);
                return true;
            case R.id.action_search:
                super.onOptionsItemSelected(item);
                return true;
            case R.id.action_notifications:
                super.onOptionsItemSelected(item);
                return true;
            default:


                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sets `currentPage` and refreshes the navigation views; it doesn't re-render the question,
     * which `moveQuestion` does afterwards. In TEST mode, a page left without an answer becomes
     * "Skipped". That page also gets the seconds since the last switch, and the interval restarts
     * from the last tick. The target becomes "Viewing" unless already answered. For example,
     * leaving page 3 with 1500 left at the last switch and 1440 at the last tick adds 60 seconds
     * and sets `timeLeftSeconds` to 1440.
     */
    public void goToQuestion(final int position) {
        try {
            currentPage = position;
            if (viewMode != VIEW_TEST_MODE.TEST) {
                refreshViews();
            } else {
                if (!testDetails.get(lastQuestionNumber - 1).getStatus().equals("Attempted"))
                    testDetails.get(lastQuestionNumber - 1).setStatus("Skipped");

                int accumulatedTime = testDetails.get(lastQuestionNumber - 1).getTimeSpent();
                testDetails.get(lastQuestionNumber - 1).setTimeSpent(accumulatedTime + (timeLeftSeconds - lastTickSeconds));
                timeLeftSeconds = lastTickSeconds;
                if (!testDetails.get(position - 1).getStatus().equals("Attempted"))
                    testDetails.get(position - 1).setStatus("Viewing");

                refreshViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {

            // Taps are ignored until a test or review has loaded its questions.
            if (questions != null) {
                switch (v.getId()) {

                    case R.id.txvNext:
                    case R.id.txvNextBMS:// Next question.
                        if (currentPage < testDetails.size()) {
                            moveQuestion(true);
                        }
                        break;
                    case R.id.txvPrevious:
                    case R.id.txvPreviousBMS:// Previous question.
                        if (currentPage > 1) {
                            moveQuestion(false);
                        }
                        break;
                    case R.id.imgClose:// Handle close action.
                        try {
                            if (viewMode == VIEW_TEST_MODE.TEST) {
                                showQuitDialog();
                            } else {
                                mActivity.finish();
                            }
                        } catch (Exception e) {
                        }
                        break;
                    case R.id.txvSubmit:
                    case R.id.txvSubmitBMS:// Handle submit action.
                        DialogUtils.fetchAssessments(mActivity);
                        DialogUtils.hideKeyboard(mActivity);
                        // Analytics runs in its own try block so a failure there can't block the
                        // submission; submitting is only possible in TEST mode.
                        if (this.viewMode == VIEW_TEST_MODE.TEST) {
                            try {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("test name", assessmentModel.getTest_name() + "");
                                params.put("name", assessmentModel.getTest_name() + "");
                                params.put("course", assessmentModel.getCourse_name() + "");
                                params.put("duration", assessmentModel.getTest_duration() + "");
                                params.put("price", "0");

                                StatsUtils.sendEventWithParams("assesment_submit_clicked", params);
                            } catch (Exception e) {
                            }
                            submitTest(ExitSource.SUBMIT_BUTTON);
                        }
                        break;
                    default:
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the Beat My Score result built from the opponent, subject, quick test, `submitModel`
     * and a fresh result snapshot. It needs `submitModel` built first, and `TestCompleteCallback`
     * receives the response.
     */
    final void submitBmsResult() {

        mActivity.showProgressDialog();

        StringResponseListener responseListener = new StringResponseListener(mActivity,
                new TestCompleteCallback(this), 0);
        ParamStringRequest bmsRequest = ParamStringRequest.newPostRequest("https://service.example:3000/bms/submitBms",
                responseListener,
                BmsHelper.buildChallengeParams(mActivity.getApplicationContext(), bmsOpponent, bmsSubject,
                        bmsQuickTest,
                        assessmentModel,
                        submitModel, buildTestResultModel(), isBmsChallenge, bmsChallengeId, bmsChallengerId));
        ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(bmsRequest,
                "https://service.example:3000/bms/submitBms");

        if (isBmsChallenge == false) {
        }
    }

}

/*
 * Shows the score card of a finished test and lets the learner drill into their answers, share a
 * challenge link, and download or delete an offline copy. onCreateView reads the arguments, binds
 * the views, then renders a result passed in, or calls loadTestResults, which tries the local
 * store for SD_CARD tests and otherwise the server. A rank request is sent alongside in either
 * case. Every network reply returns through updateView, where the request id picks the handler
 * that fills the score card, fills the rank panel, or saves a downloaded test and enqueues its
 * download. A shared Timer, created only when download is allowed, runs periodic refreshes of the
 * download block between onStart and onStop, and onClick routes every tap on the screen.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrador.android.UrlEncoder;
import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.TimeFormatUtils;
import com.cyvivik.schooleraglobal.batch.activities.CourseViewerActivity;
import com.cyvivik.schooleraglobal.batch.fragments.CourseBatchFragment;
import com.cyvivik.schooleraglobal.beatmyscore.utilities.BmsHelper;
import com.cyvivik.schooleraglobal.course.constants.CourseConstants;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.DownloadInfo;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.CyvivikDownloadManager;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.cyvivik.schooleraglobal.search.activities.SearchableActivity;
import com.cyvivik.schooleraglobal.taketest.activities.TestTakingActivity;
import com.cyvivik.schooleraglobal.taketest.database.TestDataStore;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;
import com.cyvivik.schooleraglobal.taketest.models.QuestionInfoModel;
import com.cyvivik.schooleraglobal.taketest.models.RankModel;
import com.cyvivik.schooleraglobal.taketest.models.SubmitTestModel;
import com.cyvivik.schooleraglobal.taketest.models.TakeTestResponseModel;
import com.cyvivik.schooleraglobal.taketest.models.TestResultResponseModel;
import com.cyvivik.schooleraglobal.taketest.storage.StorageChecker;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Relies on mActivity from BaseFragment. Several paths fall back to courseViewer, which onStart
 * and the delete tap fill from getActivity() whenever mActivity is null.
 */
public class TestResultFragment extends BaseFragment {

    /**
     * Test metadata from the arguments. Its isPaid flag decides whether download is offered, and
     * its fields feed the share links, the analytics properties and the intent that opens the
     * review screen.
     */
    private AssessmentTestModel assessmentModel;
    /**
     * Values copied from the arguments. testId is the string key for offline store lookups,
     * download manager queries and the server result request, and testPlatform selects the offline
     * path in loadTestResults.
     */
    private String testId, subjectId, testPlatform, challengeId, statusText = "";
    private Bundle arguments;

    /**
     * Score card views, bound in onCreateView before any result arrives; showResult writes into
     * them.
     */
    private TextView timeTakenText, maxMarksText, scoreText, correctCountText, incorrectCountText,
            unattemptedCountText, rankText, totalStudentsText, downloadButton;
    private ImageView userResultImage;
    /**
     * Current result, set from the arguments, the offline store or the server reply. The count
     * taps, the share tap and the exit tap read it, so they depend on one of those paths having
     * filled it.
     */
    private TestResultResponseModel.TestResultModel testResultModel;
    /**
     * rankLayout stays hidden until a rank reply carries a rank other than "0". rewardImage is
     * then shown only for ranks 1 to 10.
     */
    private View rankLayout, rewardImage;
    /**
     * Decided once in loadArguments. It is true only in online mode, for a paid test that
     * StorageChecker does not already find usable. While it is false, updateDownloadStatus hides
     * the whole download block.
     */
    private boolean downloadAllowed = false;
    private View downloadProgressLayout, downloadCompleteLayout;
    private String chapterId;
    private String chapterName;
    private String courseId;
    private String courseName;
    /**
     * Exists only if download was allowed. The polling and download refresh tasks are scheduled on
     * it, stopProgressPolling swaps it for a fresh Timer, and onDestroyView cancels it and sets it
     * to null.
     */
    private Timer timer;
    /**
     * Built in onCreateView before loadArguments, because the storage check there reads it.
     */
    TestDataStore offlineTestStore;
    TextView deleteButton;
    /**
     * Fallback host used for dialogs and the progress indicator when mActivity is null.
     */
    CourseViewerActivity courseViewer;

    /**
     * Reads the fragment arguments.
     **/
    private void loadArguments() {
        // Runs inside onCreateView after offlineTestStore exists. With no arguments every field
        // keeps its default, so downloadAllowed stays false and no timer is made.
        arguments = getArguments();
        if (arguments != null) {
            // A result passed in here lets onCreateView show it at once instead of loading it.
            testResultModel = arguments.getParcelable("extra_test_result_model");
            testId = arguments.getString("testId");
            assessmentModel = arguments.getParcelable("extra_assessment_model");
            testPlatform = arguments.getString("test_platform");
            subjectId = arguments.getString("subject_id");
            challengeId = arguments.getString("challenge_id");

            chapterId = arguments.getString(CourseBatchFragment.chapterIdKey);
            chapterName = arguments.getString(CourseBatchFragment.chapterNameKey);
            courseId = arguments.getString(CourseBatchFragment.courseIdKey);
            courseName = arguments.getString(CourseBatchFragment.courseNameKey);

            /**
             * Download is offered only in online mode.
             */
            if (OfflineModeUtils.isOnlineMode(mActivity)) {
                // When StorageChecker finds the test already usable from offlineTestStore for this
                // platform and id, download is not offered.
                boolean downloaded = StorageChecker.isStorageUsable(offlineTestStore, testPlatform, testId);
                if (downloaded) {
                    downloadAllowed = false;
                } else {
                    // Otherwise only a paid test can be downloaded. For example, an online,
                    // unstored, paid test gets downloadAllowed true and a new Timer, while an
                    // unpaid one gets false and no timer.
                    downloadAllowed = assessmentModel.isPaid();
                }
                if (downloadAllowed) {
                    // This is the only place the first Timer is made, so scheduleProgressPolling
                    // does nothing for tests that cannot be downloaded.
                    timer = new Timer();
                }
            } else {
                downloadAllowed = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a screen view on every resume, including returns from the review screen.
        StatsUtils.trackScreen("test_result_screen");

        // Tints the action bar only for these two hosts; onStop restores each host's own colour.
        if (mActivity instanceof SearchableActivity || mActivity instanceof CourseViewerActivity) {
            mActivity.setActionBarColor(getResources().getColor(R.color.test_secondary));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_testresult, container, false);
        mActivity.setHeaderName("Test Result");
        try {
            // Must come before loadArguments, which hands this store to StorageChecker.
            offlineTestStore = new TestDataStore(CyvivikApplication.getAppContext());
            loadArguments();
            setHasOptionsMenu(true);
            rankLayout = view.findViewById(R.id.ll_rank_layout);
            rewardImage = view.findViewById(R.id.iv_reward);
            // Hidden here; the rank case in updateView shows it.
            rankLayout.setVisibility(View.GONE);
            rankText = (TextView) view.findViewById(R.id.tv_rank);
            totalStudentsText = (TextView) view.findViewById(R.id.lbl_total_student);
            userResultImage = (ImageView) view.findViewById(R.id.iv_user_assessment_result);
            scoreText = (TextView) view.findViewById(R.id.tv_score_assessment_result);
            timeTakenText = (TextView) view.findViewById(R.id.tv_time_taken);
            maxMarksText = (TextView) view.findViewById(R.id.tv_max_marks);
            unattemptedCountText = (TextView) view.findViewById(R.id.txv_unattempted_count);
            correctCountText = (TextView) view.findViewById(R.id.txv_correct_count);
            incorrectCountText = (TextView) view.findViewById(R.id.txv_incorrect_count);

            mActivity.setBackButtonVisiblity(true);

            // Every tappable view routes to onClick, which switches on the view id.
            view.findViewById(R.id.lbl_review_All).setOnClickListener(this);
            view.findViewById(R.id.txv_done_assessment_score).setOnClickListener(this);
            view.findViewById(R.id.tv_challenge_your_friends).setOnClickListener(this);
            view.findViewById(R.id.iv_fb_share).setOnClickListener(this);
            view.findViewById(R.id.txv_unattempted_count).setOnClickListener(this);
            view.findViewById(R.id.txv_correct_count).setOnClickListener(this);
            view.findViewById(R.id.txv_incorrect_count).setOnClickListener(this);

            downloadButton = (TextView) view.findViewById(R.id.txvDownloadBtn);
            downloadButton.setOnClickListener(this);
            downloadProgressLayout = view.findViewById(R.id.rel_download_progress_toc);
            downloadCompleteLayout = view.findViewById(R.id.download_btn_cmp);
            deleteButton = (TextView) view.findViewById(R.id.deleteBtn);
            deleteButton.setOnClickListener(this);

            // The dialog is removed by showResult, or by the failure branches in updateView and
            // loadTestResults.
            if (mActivity != null) {
                mActivity.showProgressDialog();
            }

            // A passed-in result is rendered at once; otherwise loadTestResults loads it, first
            // from storage and then over the network.
            if (testResultModel != null) {
                showResult(testResultModel);
            } else {
                loadTestResults(testId);
            }
            setShowPlusButton(false);
            // The rank is requested however the result was obtained, and nothing is sent when
            // there is no network.
            loadUserRank();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes the onResume tint. The search host goes back to white, the course viewer gets its
        // header name and green bar back, and every host gets the dark status bar colour.
        if (mActivity instanceof SearchableActivity) {
            mActivity.setActionBarColor(getResources().getColor(R.color.white));
        }
        if (mActivity instanceof CourseViewerActivity) {
            mActivity.setHeaderName("Contents");
            mActivity.setActionBarColor(getResources().getColor(R.color.PrimaryColorGreen));
        }
        mActivity.setStatusBarColor(getResources().getColor(R.color.DarkPrimaryColorGreen));
        // Drops the scheduled refresh tasks while the screen is stopped; onStart schedules polling
        // again on the fresh timer.
        stopProgressPolling();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the timer for good. Later scheduleProgressPolling calls then skip scheduling,
        // because the timer is null.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item the host put in the menu, so the result screen shows an empty menu.
        menu.clear();
    }

    /**
     * Builds the parameters of the test download request.
     *
     * @param testType
     * @param testId
     * @return
     */
    private Map<String, String> buildDownloadParams(String testType, String testId) {
        // All values are strings, and sectionId is fixed to "0". The id is concatenated onto ""
        // and testType is the code chosen by getExamTypeCode.
        Map<String, String> testResultParams = new HashMap<>();
        testResultParams.put("result", "json");
        testResultParams.put("userId",
                UserPrefs.getUserId(getActivity()));
        testResultParams.put("token",
                UserPrefs.getToken(getActivity()));
        testResultParams.put("testId", "" + testId);
        testResultParams.put("sectionId", "0");
        testResultParams.put("examType", testType);
        return testResultParams;
    }

    /**
     * Sends a POST for the given request id if the fragment is still attached. Only id 132 is
     * mapped to a URL and parameters here.
     */
    public void requestTestData(final int placesApiCallID, String testType, String testId) {
        if (getActivity() == null) {
            Log.e("Error ", "Activity is destroyed.");
        } else {
            String url = "";
            Map<String, String> params = new HashMap();

            switch (placesApiCallID) {
                // download test
                case 132:
                    url = "https://api.learnpoint.example/app/webroot/v10/tests/downloadTest";
                    params = buildDownloadParams(testType, testId);
                    break;
            }

            // The listener gets this fragment and the id; updateView treats id 132 as the download
            // reply.
            ParamStringRequest jsonArrayRequest = ParamStringRequest.newPostRequest(url, new StringResponseListener(getActivity(), this, placesApiCallID), params);

            // The request goes into the queue owned by the application object, with the URL passed
            // alongside it.
            CyvivikApplication app = (CyvivikApplication) getActivity().getApplicationContext();
            app.getPreferences().addToRequestQueue(jsonArrayRequest, url);
        }
    }

    /**
     * To load user rank
     **/
    private void loadUserRank() {
        // Skipped silently when detached or offline, in which case the rank panel stays hidden.
        if (getActivity() != null) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                // Uses request id 126, which updateView handles as the rank reply.
                ParamStringRequest jsonArrayRequest = ParamStringRequest.newPostRequest("https://live.learnpoint.example:3000/test/userTestRank",
                        new UserRankResponseListener(this, getActivity(), this, 126),
                        buildRankParams());
                CyvivikApplication app = (CyvivikApplication) getActivity().getApplicationContext();
                app.getPreferences().addToRequestQueue(jsonArrayRequest,
                        "https://live.learnpoint.example:3000/test/userTestRank");
            }
        }
    }

    private Map<String, String> buildRankParams() {
        // Starts from getBaseParams, then adds the test id from getTestIdentifier and the user's
        // id and token.
        Map params = getBaseParams();
        params.put("testId", getTestIdentifier());
        params.put("userId", UserPrefs.getUserId(getActivity()));
        params.put("token", UserPrefs.getToken(getActivity()));
        return params;
    }

    private String getTestIdentifier() {
        // Prefers the id held in the result, then the assessment's numeric id as text, and falls
        // back to an empty string.
        if (testResultModel != null && testResultModel.getTestId() != null) {
            return testResultModel.getTestId();
        } else if (assessmentModel != null) {
            return "" + assessmentModel.getTest_id();
        } else {
            return "";
        }
    }

    /**
     * Builds the test result from the locally stored submission.
     *
     * @return
     */
    private boolean loadOfflineResult(int testId) {
        // Returns false when nothing usable is stored, which lets loadTestResults fall back to the
        // server. It returns true only after the rebuilt result has been shown.
        boolean success = true;
        try {
            Gson gson = new Gson();
            // Parses the stored submission JSON for this user and test. Gson returns null for null
            // input, which is handled just below.
            SubmitTestModel model = gson.fromJson(offlineTestStore.getTestResult(
                    UserPrefs.getUserId(getActivity()), "" + testId), SubmitTestModel.class);
            if (model == null) {
                success = false;
                return success;
            }

            // Each number becomes text because the result model and showResult work with strings.
            TestResultResponseModel.TestResultModel test = new TestResultResponseModel.TestResultModel();
            test.setAttemptedCount("" + model.getAttemptedCount());
            test.setCorrectCount("" + model.getCorrectCount());
            test.setUnattemptedCount("" + model.getUnattemptedCount());
            test.setInCorrectCount("" + model.getInCorrectCount());
            test.setTotalTimeTaken("" + model.getTotalTimeTaken());
            test.setMarksObtained("" + model.getMarksObtained());
            // The question total is the size of getQuestions(), and the mark total is summed over
            // getQuestions2(). For example, questions worth 1, 2 and 2 give a total of 5.
            test.setTestTotalQuestions("" + model.getQuestions().size());

            List<QuestionInfoModel> questions = model.getQuestions2();
            int total = 0;
            for (QuestionInfoModel info : questions) {
                total += info.getMarks();
            }
            test.setAttemptedCount("" + model.getAttemptedCount());
            test.setTestTotalMarks("" + total);

            // Wraps the result in a response object and reads it back, so this path produces the
            // same shape as the server reply.
            TestResultResponseModel resultResponse = new TestResultResponseModel();
            resultResponse.setResult_data(test);
            // Kept in the field so the later drill-down and share taps can read the counts.
            testResultModel = resultResponse.getResult_data();
            if (testResultModel == null) {
                success = false;
                return success;
            } else {
                showResult(testResultModel);
                return success;
            }

        } catch (Exception e) {
            success = false;
            MessageUtils.showMessage(getActivity(), "Offline test result not available.");
            ErrorLogger.logException(e);
        }
        return success;
    }

    @Override
    public void updateView(final String object, final boolean success, int reqId) {
        try {
            // Replies that arrive after the fragment is detached are dropped.
            if (getActivity() != null) {
                if (success) {
                    switch (reqId) {
                        // user rank
                        case 126:
                            Gson gson = new Gson();
                            RankModel rankModel = gson.fromJson(object, RankModel.class);
                            if (rankModel.isStatus()) {
                                // The panel appears only for a true status and a rank that is
                                // neither null nor "0".
                                if (rankModel.getRank() != null && !rankModel.getRank().equals("0")) {
                                    rankLayout.setVisibility(View.VISIBLE);
                                    rankText.setText(rankModel.getRank());
                                    totalStudentsText.setText("of " + rankModel.getTotal_students() + " students who took this test.");
                                    // Rank text that does not parse gives 0, which hides the
                                    // reward. Ranks 1 to 10 show it: rank 7 shows the reward and
                                    // rank 11 hides it.
                                    int rank = parseRank(rankModel.getRank());
                                    if (rank > 0 && rank <= 10) {
                                        rewardImage.setVisibility(View.VISIBLE);
                                    } else {
                                        rewardImage.setVisibility(View.GONE);
                                    }
                                }
                            }
                            break;

                        // user test results
                        case 63:
                            Gson gson1 = new Gson();
                            TestResultResponseModel response = gson1.fromJson(object, TestResultResponseModel.class);
                            if (response.isStatus()) {
                                // A true status with result data renders it. Missing data or a
                                // false status removes the dialog and shows an error message
                                // instead.
                                testResultModel = response.getResult_data();
                                if (testResultModel != null) {
                                    showResult(testResultModel);
                                } else {
                                    if (mActivity != null) {
                                        mActivity.removeProgressDialog();
                                    }
                                    MessageUtils.showMessage(getActivity(),
                                            getString(R.string.common_error_response));
                                }
                            } else {
                                if (mActivity != null) {
                                    mActivity.removeProgressDialog();
                                }
                                MessageUtils.showMessage(getActivity(), response.getMessage());
                            }
                            break;
                        // download test
                        case 132:

                            Gson gson2 = new Gson();
                            final TakeTestResponseModel obj = gson2.fromJson(object, TakeTestResponseModel.class);
                            if (obj.isStatus()) {
                                // Saves the full reply body and the assessment as JSON, keyed by
                                // user and the server's test id, before the button state is
                                // refreshed.
                                offlineTestStore.saveAssessmentContent(
                                        UserPrefs.getUserId(getActivity()),
                                        obj.getResult_data().getTestId(), object, new Gson().toJson(assessmentModel));
                                // The refresh runs before enqueueing, and startDownload then
                                // schedules a task that refreshes every 3000 ms.
                                updateDownloadStatus();
                                startDownload(obj);
                            } else {
                                MessageUtils.showMessage(getActivity(), "" + obj.getMessage());
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    MessageUtils.showMessage(getActivity(), object);
                }
            }
        } catch (Exception e) {
            // Any exception, for example a reply that Gson cannot parse, is only printed.
            e.printStackTrace();
        }
    }

    private void startDownload(TakeTestResponseModel testData) {

        // Parameters the download manager sends when fetching. level and result are fixed values,
        // and gen_id is the device id from StatsUtils.
        Map<String, String> downloadParams = new HashMap<>();
        downloadParams.put("id", testData.getResult_data().getTestId());
        downloadParams.put("level", "3");
        downloadParams.put("result", "json");
        downloadParams.put("userId", UserPrefs.getUserId(mActivity));
        downloadParams.put("gen_id", StatsUtils.getDeviceId2());

        // Registered under the server's test id with the value 155, the same pair
        // updateDownloadStatus passes to query.
        DownloadInfo downloadInfo = new DownloadInfo(testData.getResult_data().getTestId(), assessmentModel.getTest_name(), chapterId, chapterName, courseId, courseName, 155);
        // The size starts at 0.
        downloadInfo.setSizeInBytes(0);
        CyvivikDownloadManager.getInstance().enqueue(getActivity(), downloadInfo, downloadParams);

        // Schedule UI update task
        try {
            ActivityCheckTimerTask task = new ActivityCheckTimerTask(TestResultFragment.this);
            // Runs at once and then every 3000 ms. If the timer is missing or already cancelled,
            // the exception is printed and the download goes on without this refresh.
            timer.schedule(task, 0, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int parseRank(String rank) {
        // Null or non-numeric text gives 0, which updateView treats as outside the reward range.
        int pos = 0;
        try {
            pos = Integer.parseInt(rank);
        } catch (Exception exception) {
        }
        return pos;
    }

    /**
     * Loads the test result, from local storage for SD card tests, else from the server.
     */
    private void loadTestResults(String testId) {
        try {
            // For SD_CARD tests the local store is tried first, and the && skips it for other
            // platforms. A false return falls through to the network path, and a non-numeric id
            // throws into the catch below, so no request is sent.
            if (CourseConstants.HW_TYPE.SD_CARD.getId().equals(testPlatform) && loadOfflineResult(Integer.parseInt(this.testId))) {
                return;
            }
            // Offline with nothing stored: the dialog is removed and the network error shown,
            // leaving the card empty.
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                if (mActivity != null) {
                    mActivity.removeProgressDialog();
                }
                MessageUtils.showMessage(mActivity, getString(R.string.toast_error_network));
            } else {
                Map<String, String> map = getBaseParams();
                map.put("userId",
                        UserPrefs.getUserId(getActivity()));
                map.put("token", UserPrefs.getToken(getActivity()));
                map.put("testId", testId);
                // The reply comes back as id 63, the result case in updateView.
                ParamStringRequest jsonArrayRequest = ParamStringRequest.newPostRequest("https://live.learnpoint.example:3000/test/userTestResults",
                        new TestResultsResponseListener(this, getActivity(), this, 63),
                        map);
                CyvivikApplication app = (CyvivikApplication) getActivity().getApplicationContext();
                app.getPreferences().addToRequestQueue(jsonArrayRequest,
                        "https://live.learnpoint.example:3000/test/userTestResults");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showResult(TestResultResponseModel.TestResultModel testResult) {
        try {
            // The time value is parsed as an int and split by TimeFormatUtils.formatHms into three
            // parts joined with colons. If it does not parse, every later field is skipped.
            int timeTaken = Integer.parseInt(testResult.getTotalTimeTaken());
            String[] time = TimeFormatUtils.formatHms(timeTaken);
            timeTakenText.setText(time[0] + ":" + time[1] + ":" + time[2]);
            scoreText.setText(testResult.getMarksObtained());
            maxMarksText.setText(testResult.getTestTotalMarks());
            // Counts at or below zero, or ones that do not parse, are shown as 0.
            unattemptedCountText.setText(clampToZero(testResult.getUnattemptedCount()));
            correctCountText.setText(clampToZero(testResult.getCorrectCount()));
            incorrectCountText.setText(clampToZero(testResult.getInCorrectCount()));
            // Show user image in test results
            String imageUrl = UserSession.getInstance().getLoginResult()
                    .getPersonal().getImage();
            Picasso.with(getActivity().getApplicationContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.no_image_squire)
                    .into(userResultImage);
            // Refreshes the download block once a result is on screen.
            updateDownloadStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try, so the progress dialog is removed even when rendering fails.
        if (mActivity != null) {
            mActivity.removeProgressDialog();
        }
    }

    /**
     * Turns count text into what the card shows. For example, "-2" becomes "0", "abc" or null
     * becomes "0", and "4" stays "4".
     */
    private CharSequence clampToZero(String val) {
        try {
            if (Integer.parseInt(val) <= 0) {
                val = "0";
            }
        } catch (Exception exception) {
            val = "0";
        }
        return val;
    }


    /**
     * Maps the test type name, ignoring case, to the code sent as examType. For example, "fa-ii"
     * gives 142, and any unlisted name keeps the default 166.
     */
    private String getExamTypeCode(String examType) {
        String code = "166";
        if (examType.equalsIgnoreCase("FA-I")) {
            code = "141";
        } else if (examType.equalsIgnoreCase("FA-II")) {
            code = "142";
        } else if (examType.equalsIgnoreCase("FA-III")) {
            code = "128";
        } else if (examType.equalsIgnoreCase("FA-IV")) {
            code = "129";
        } else if (examType.equalsIgnoreCase("SA-I")) {
            code = "143";
        } else if (examType.equalsIgnoreCase("SA-II")) {
            code = "130";
        }
        return code;
    }

    /**
     * Builds the dialog on mActivity, or on courseViewer when mActivity is null, which is why
     * onClick fills courseViewer first. The Delete button hands testId to
     * ConfirmAssetDialogListener.
     */
    private AlertDialog buildDeleteDialog(String testId) {
        AlertDialog.Builder dialogBuilder;
        if (mActivity != null)
            dialogBuilder = new AlertDialog.Builder(mActivity);
        else
            dialogBuilder = new AlertDialog.Builder(courseViewer);
        return dialogBuilder.setTitle("Delete")
                .setMessage("Do you want to delete this test ?")
                .setPositiveButton("Delete",
                        new ConfirmAssetDialogListener(this, testId))
                .setNegativeButton("Cancel", new DismissDialogListener(this)).create();
    }

    /**
     * Shows the progress indicator on whichever host is set, then runs MarkDownloadRunnable for
     * testId on a new thread, away from the UI thread.
     */
    final void deleteTestInThread(final String testId) {
        try {
            if (mActivity != null)
                mActivity.showProgressDialog();
            else
                courseViewer.showProgressDialog();
            Runnable runnable = new MarkDownloadRunnable(this, testId);
            new Thread(runnable).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // An exception in any handler ends in the generic error message.
        try {
            switch (v.getId()) {
                case R.id.lbl_review_All:
                    trackReviewAllClick(assessmentModel);
                    // Reviewing needs either a usable stored copy or a network connection.
                    if (!StorageChecker.isStorageUsable(offlineTestStore, testPlatform, testId) && !NetworkUtils.isNetworkAvailable(getActivity())) {
                        MessageUtils.showMessage(getActivity(), getString(R.string.toast_error_network));
                        return;
                    }

                    // Analytics failures are ignored, so they never block opening the review.
                    try {
                        StatsUtils.sendCourseEvent("assesment_analysis_clicked",
                                UserSession.getInstance().getSelectedCourse().getCourse_id());
                    } catch (Exception ignored) {
                    }
                    openTestActivity(TestTakingActivity.class, TestTakingActivity.VIEW_TEST_MODE.ANALYSIS_FULL);

                    break;
                case R.id.txv_unattempted_count:
                    trackUnattemptedClick(assessmentModel);
                    // A zero, negative or unparsable count stops the drill-down with a message,
                    // before the storage and network check runs.
                    if(isZeroCount(testResultModel.getUnattemptedCount())) {
                        MessageUtils.showMessage(getActivity(), "You don't have any unattempted Question.");
                        return;
                    }
                    if (!StorageChecker.isStorageUsable(offlineTestStore, testPlatform, testId) && !NetworkUtils.isNetworkAvailable(getActivity())) {
                        MessageUtils.showMessage(getActivity(), getString(R.string.toast_error_network));
                        return;
                    }
                    openTestActivity(TestTakingActivity.class, TestTakingActivity.VIEW_TEST_MODE.ANALYSIS_UNATTEMPTED);
                    break;
                case R.id.txv_correct_count:
                    trackCorrectClick(assessmentModel);
                    if(isZeroCount(testResultModel.getCorrectCount())) {
                        MessageUtils.showMessage(getActivity(), "You don't have any correct Question.");
                        return;
                    }
                    if (!StorageChecker.isStorageUsable(offlineTestStore, testPlatform, testId) && !NetworkUtils.isNetworkAvailable(getActivity())) {
                        MessageUtils.showMessage(getActivity(), getString(R.string.toast_error_network));
                        return;
                    }
                    openTestActivity(TestTakingActivity.class, TestTakingActivity.VIEW_TEST_MODE.ANALYSIS_CORRECT);
                    break;
                case R.id.txv_incorrect_count:
                    trackIncorrectClick(assessmentModel);
                    if(isZeroCount(testResultModel.getInCorrectCount())) {
                        MessageUtils.showMessage(getActivity(), "You don't have any incorrect Question.");
                        return;
                    }
                    if (!StorageChecker.isStorageUsable(offlineTestStore, testPlatform, testId) && !NetworkUtils.isNetworkAvailable(getActivity())) {
                        MessageUtils.showMessage(getActivity(), getString(R.string.toast_error_network));
                        return;
                    }
                    openTestActivity(TestTakingActivity.class, TestTakingActivity.VIEW_TEST_MODE.ANALYSIS_INCORRECT);
                    break;
                case R.id.iv_fb_share:
                    // Facebook share
                    try {
                        // The link carries the test's URL-encoded name, plus its id, chapter,
                        // duration, question count and total marks.
                        String mTestUrl = "http://www.quizshare.example/share/take_test?test_name=" + UrlEncoder.encode(assessmentModel.getTest_name()) +
                                "&test_id=" + assessmentModel.getTest_id() + "&chapter_id="
                                + assessmentModel.getChapter_id() + "&test_duration=" + assessmentModel.getTest_duration() +
                                "&no_of_questions=" + assessmentModel.getTotal_question() + "&total_marks=" + assessmentModel.getMarks();
                        String txt1 = "Quizmate App :" + assessmentModel.getTest_name();
                        String txt2 = "Hey there! I just took this test at Quizmate App and scored " + testResultModel.getMarksObtained() + "/" + assessmentModel.getMarks() +
                                " in it. Here's the challenge for you to Beat My Score and let your friends know if you win :)";
                        // When the marks are zero or do not parse, the message leaves out the
                        // score.
                        if (isZeroCount(testResultModel.getMarksObtained())) {
                            txt2 = "Hey there! I just took this test at Quizmate App. Here's the challenge for you to Beat My Score and let your friends know if you win :)";
                        }
                        BmsHelper.shareChallengeLink(mActivity, txt1, txt2, mTestUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.txvDownloadBtn:
                    // Download is blocked before any request is made when there is no network.
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        MessageUtils.showMessage(getActivity(), "You need to be online to download the test");
                        return;
                    }
                    try {
                        // The exam type code and the id go to requestTestData under id 132.
                        // updateView then saves the reply and enqueues the download.
                        String testType = getExamTypeCode(assessmentModel.getTest_type());
                        requestTestData(132, testType, "" + testId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.deleteBtn:
                    // courseViewer is filled here so buildDeleteDialog has a host when mActivity
                    // is null.
                    if (mActivity == null)
                        courseViewer = (CourseViewerActivity) getActivity();
                    AlertDialog deleteDialog = buildDeleteDialog(testId);
                    deleteDialog.show();
                    break;
                case R.id.txv_done_assessment_score:
                    try {
                        // Exit analytics. Failures are ignored, so leaving the screen always goes
                        // ahead.
                        assessmentModel.describeContents();
                        TestResultResponseModel.TestResultModel ii = testResultModel;
                        Map<String, String> c = new HashMap<>();
                        c.put("course_id", UserSession.getInstance().getSelectedCourse().getCourse_id());
                        c.put("test_id", ii.getTestId() + "");
                        StatsUtils.sendCourseEvent("assesment_exit_clicked",
                                UserSession.getInstance().getSelectedCourse().getCourse_id());
                    } catch (Exception ignored) {
                    }

                    // Inside TestTakingActivity the activity finishes with RESULT_OK; in any other
                    // host the fragment is popped from the back stack.
                    if (mActivity instanceof TestTakingActivity) {
                        mActivity.setResult(Activity.RESULT_OK);
                        mActivity.finish();
                    } else {
                        getFragmentManager().popBackStack();
                    }
                    break;

                case R.id.tv_challenge_your_friends:
                    // The challenge link carries the user id, the challenge id from the arguments,
                    // and the test's id, duration, question count and chapter.
                    String mTestUrl = "http://www.quizshare.example/share/bms?challenger_id=" + UserPrefs.getUserId(mActivity.getApplicationContext()) +
                            "&challenge_id=" + challengeId + "&bms_src='normal_test'&test_id=" + assessmentModel.getTest_id() + "&test_name='bmstest'&test_duration=" + assessmentModel.getTest_duration() +
                            "&no_of_questions=" + assessmentModel.getTotal_question() + "&chapter_id=" + assessmentModel.getChapter_id();
                    BmsHelper.shareChallengeLink(mActivity, "Beat My Score", "Hey there! Take this quiz i just completed and Beat My Score on this cool app Quizmate ", mTestUrl);

                    break;
            }
        }catch (Exception e){
            MessageUtils.showMessage(getActivity(), getString(R.string.common_error_response));
        }

    }


    /**
     * Analytics events for the result screen taps.
     */

    protected void trackUnattemptedClick(AssessmentTestModel m) {
        // Each of the four track methods sends the same properties, with the test name under two
        // keys and price fixed to "0". They differ only in the event name, for example
        // testanalysis_unattempted_clicked, and a null model ends in the catch.
        try {
            HashMap<String, String> props = new HashMap<>();
            props.put("test name", "" + m.getTest_name());
            props.put("name", "" + m.getTest_name());
            props.put("course", "" + m.getCourse_name());
            props.put("duration", "" + m.getTest_duration());
            props.put("price", "0");
            StatsUtils.sendEventWithParams("testanalysis" + '_' + "unattempted" + '_' +
                    "clicked", props);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void trackCorrectClick(AssessmentTestModel m) {
        // Same properties as the other track methods, sent under testanalysis_correct_clicked.
        try {
            HashMap<String, String> props = new HashMap<>();
            props.put("test name", "" + m.getTest_name());
            props.put("name", "" + m.getTest_name());
            props.put("course", "" + m.getCourse_name());
            props.put("duration", "" + m.getTest_duration());
            props.put("price", "0");
            StatsUtils.sendEventWithParams("testanalysis" + '_' + "correct" + '_' +
                    "clicked", props);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void trackIncorrectClick(AssessmentTestModel m) {
        // Same properties as the other track methods, sent under testanalysis_incorrect_clicked.
        try {
            HashMap<String, String> props = new HashMap<>();
            props.put("test name", "" + m.getTest_name());
            props.put("name", "" + m.getTest_name());
            props.put("course", "" + m.getCourse_name());
            props.put("duration", "" + m.getTest_duration());
            props.put("price", "0");
            StatsUtils.sendEventWithParams("testanalysis" + '_' + "incorrect" + '_' +
                    "clicked", props);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void trackReviewAllClick(AssessmentTestModel m) {
        // Same properties as the other track methods, sent under testanalysis_reviewall_clicked.
        try {
            HashMap<String, String> props = new HashMap<>();
            props.put("test name", "" + m.getTest_name());
            props.put("name", "" + m.getTest_name());
            props.put("course", "" + m.getCourse_name());
            props.put("duration", "" + m.getTest_duration());
            props.put("price", "0");
            StatsUtils.sendEventWithParams("testanalysis" + '_' + "reviewall" + '_' +
                    "clicked", props);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isZeroCount(String val){
        // True unless the text parses to a number above zero. For example, "0", "-1", null and "x"
        // all count as zero.
        boolean isZero = true;
        try{
            if(Integer.parseInt(val) > 0){
                isZero = false;
            }
        }catch(Exception e){
            isZero = true;
        }
        return isZero;
    }

    private void openTestActivity(Class<TestTakingActivity> activityClass, TestTakingActivity.VIEW_TEST_MODE resumeMode) {
        // Optional extras are added only when present, while platform, subject and view mode are
        // always added. TestTakingActivity therefore opens in the chosen analysis mode.
        Intent activity = new Intent(getActivity(), activityClass);
        if (testId != null)
            activity.putExtra("extra_test_id", testId);
        if (assessmentModel != null)
            activity.putExtra("extra_assessment_model", assessmentModel);
        if (testResultModel != null)
            activity.putExtra("extra_test_result_model", testResultModel);
        activity.putExtra("test_platform", testPlatform);
        activity.putExtra("subject_id", subjectId);
        activity.putExtra("extra_view_test_mode", resumeMode);
        getActivity().startActivity(activity);
    }

    /**
     * download/delete button visibility updation
     */
    final void updateDownloadStatus() {

        // Called from showResult, after a downloaded test is saved, and from the timer tasks. When
        // download is not allowed, the whole block is hidden.
        try {
            System.err.println("updateDownloadStatus------------------" + downloadAllowed);
            if (downloadAllowed) {
                downloadCompleteLayout.setVisibility(View.VISIBLE);

                // Stored state sets the label. A test that is not stored gives an enabled Download
                // button and no delete; a stored one gives a disabled Downloaded label and a
                // delete button tagged with testId.
                if (!offlineTestStore.isDownloaded(
                        UserPrefs.getUserId(CyvivikApplication.getAppContext()), "" + testId)) {
                    Log.e("adapter", "not download download");
                    downloadButton.setText("Download");
                    downloadButton.setEnabled(true);
                    deleteButton.setVisibility(View.GONE);
                } else {
                    Log.e("adapter", "download");
                    downloadButton.setText("Downloaded");
                    downloadButton.setEnabled(false);
                    deleteButton.setTag("" + testId);
                    deleteButton.setVisibility(View.VISIBLE);

                }

                // The download manager's entry then overrides visibility. No entry shows the
                // button; any status other than 103 hides both buttons and shows the progress row;
                // status 103 hides the progress row and shows the button.
                DownloadInfo downloadInfo = CyvivikDownloadManager.getInstance()
                        .query("" + testId, 155);
                if (downloadInfo == null) {
                    downloadButton.setVisibility(View.VISIBLE);
                    downloadProgressLayout
                            .setVisibility(View.GONE);
                } else {
                    if (downloadInfo.getDownloadStatus() != 103) {
                        downloadButton.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.GONE);
                        downloadProgressLayout.setVisibility(View.VISIBLE);
                        bindDownloadProgress(downloadProgressLayout, downloadInfo);
                    } else {
                        downloadProgressLayout.setVisibility(View.GONE);
                        downloadButton.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                downloadCompleteLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindDownloadProgress(final View view, final DownloadInfo info) {
        // Fills the progress row from the DownloadInfo, making the bar invisible at status 103.
        // The cancel icon gets a DownloadClickListener holding this fragment, the context and the
        // info.
        TextView textViewprogress = (TextView) view
                .findViewById(R.id.downloads_textview_progress);
        ImageView cancelButtonView = (ImageView) view
                .findViewById(R.id.downloads_imageview_delete);
        ProgressBar progressView = (ProgressBar) view
                .findViewById(R.id.download_progress);
        final Context context = view.getContext();
        progressView.setProgress(info.getDownloadProgress());
        textViewprogress.setText(info.getDownloadProgressString());
        if (info.getDownloadStatus() == 103) {
            progressView.setVisibility(View.INVISIBLE);
        }
        cancelButtonView.setOnClickListener(new DownloadClickListener(
                TestResultFragment.this, context, info));
    }

    protected void confirmCancelDownload(Context context, DownloadInfo downloadInfo) {
        // Shows the cancel confirmation for this download entry.
        AlertDialog deleteCourseDialog = buildCancelDialog(context, downloadInfo);
        deleteCourseDialog.show();
    }

    private AlertDialog buildCancelDialog(Context context, DownloadInfo downloadInfo) {
        // Delete hands the entry and context to CancelDownloadListener, and Cancel uses
        // DismissCancelListener.
        return new AlertDialog.Builder(context).setTitle("Delete")
                .setMessage("Do you want to cancel download ?")
                .setPositiveButton("Delete",
                        new CancelDownloadListener(TestResultFragment.this, downloadInfo,
                                context))
                .setNegativeButton("Cancel",
                        new DismissCancelListener(TestResultFragment.this)).create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts progress polling on the host. When mActivity is null, getActivity() is cast to
        // CourseViewerActivity and kept in courseViewer.
        if (mActivity != null)
            scheduleProgressPolling(mActivity);
        else {
            courseViewer = (CourseViewerActivity) getActivity();
            scheduleProgressPolling(courseViewer);
        }


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void scheduleProgressPolling(Activity activity) {
        try {
            // Nothing is scheduled without a timer, that is when download was not allowed or after
            // onDestroyView. Otherwise the task runs at once and then every 3000 ms.
            if (activity != null && timer != null) {
                // UI update timer
                RunOnUiTimerTask task = new RunOnUiTimerTask(TestResultFragment.this, activity);
                timer.schedule(task, 0, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopProgressPolling() {
        // Cancelling drops both the polling task and any refresh task that startDownload
        // scheduled.
        if (timer != null) {
            timer.cancel();
            // a cancelled Timer takes no more tasks: the next start schedules on a new one
            timer = new Timer();
        }
    }
}

/*
 * Shows the user's attempted assessments in a paged list fetched by POST from the getAssessments
 * endpoint. Row actions lead to sharing, result analysis, retaking and rating. Every load goes
 * through loadAssessments, which builds form parameters from stored preferences plus the current
 * page and filters, and queues a request whose reply reaches updateView with request code 122. The
 * fields page, filterRating and filterAuthor are shared state: reloadList and the grade, subject
 * and filter callbacks set the page back to 0 before loading, while loadMoreItems advances it.
 * updateView replaces the adapter contents for page 0 and appends for later pages.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.ShareUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.CourseData;
import com.cyvivik.schooleraglobal.choosegradesubjects.model.Grade;
import com.cyvivik.schooleraglobal.choosegradesubjects.model.Subjects;
import com.cyvivik.schooleraglobal.taketest.adapters.AssessmentAttemptedAdapter;
import com.cyvivik.schooleraglobal.taketest.adapters.LoadMoreListener;
import com.cyvivik.schooleraglobal.taketest.database.TestDataStore;
import com.cyvivik.schooleraglobal.taketest.dialogs.RateAssessmentDialog;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentListingResponse;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.HashMap;

public class AttemptedAssessmentFragment extends BaseFragment implements LoadMoreListener, View.OnTouchListener, DataInvalidationListener {

    private ListView listView;
    private AssessmentAttemptedAdapter assessmentAdapter;
    private TextView txvEmpty;
    /**
     * Zero-based page sent to the server. loadMoreItems increments it before requesting, and every
     * reset sets it back to 0 so the next reply replaces the list instead of appending.
     */
    private int page;
    /**
     * Id of the session's selected course, reread on each pagination reset; null when no course is
     * selected.
     */
    private String courseId;
    /**
     * Rating filter set by onFilterChange; null or "0.0" means no rating filter is sent. Cleared
     * by clearFilters and by every reloadList.
     */
    private String filterRating;
    private String filterAuthor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_assessment_attempted, container, false);
        StatsUtils.sendEvent("assessment_attempted_clicked");
        this.listView = (ListView) rootView.findViewById(R.id.lv_attempted);
        // An adapter with rows survives view recreation and is reattached as is; a new one is
        // built only when none exists or the old one holds zero rows.
        if (isAdapterEmpty()) {
            assessmentAdapter = new AssessmentAttemptedAdapter(getActivity(), this, this, listView, false);
        }
        txvEmpty = (TextView) rootView.findViewById(R.id.txv_empty);
        // txvEmpty shows whenever the adapter has no rows, which is why every load outcome writes
        // a status message into it.
        listView.setEmptyView(txvEmpty);
        listView.setAdapter(assessmentAdapter);
        reloadList();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected void refreshFragment(Bundle args) {
        super.refreshFragment(args);
        reloadList();
    }

    /**
     * True both when no adapter exists yet and when one exists but holds zero rows.
     */
    private boolean isAdapterEmpty() {
        return (assessmentAdapter == null || assessmentAdapter.getCount() == 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsUtils.trackScreen("test_attempted");
        mActivity.showFabMenu(true);
        // Each resume drops the filters and current rows and refetches page 0, so the list is
        // rebuilt every time the screen comes back, including after returning from a test.
        reloadList();

        mActivity.refreshBanner("test_attempted");
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.showFabMenu(false);
    }

    private String getCourseId() {
        CourseData mCourseData = UserSession.getInstance().getSelectedCourse();
        return mCourseData == null ? null : mCourseData.getCourse_id();
    }

    /**
     * Sets the page to 0 without touching the adapter. Callers that need an empty list clear it
     * themselves, while the grade and subject callbacks rely on updateView replacing the rows when
     * the page 0 reply arrives.
     */
    private void resetPagination() {
        page = 0;
        courseId = getCourseId();
    }

    @Override
    public void loadMoreItems() {
        // Advances the page before the request so buildRequestParams sends the next one. For
        // example, once page 0 is shown, the first call sends page=1 and the reply is appended.
        page = page + 1;
        int requestCode = 122;
        loadAssessments(requestCode);
    }

    @Override
    public void onSubjectSelected(Subjects subject) {
        // Resets the page and drops the filters but leaves the old rows visible until the page 0
        // reply replaces them through clearThenAdd. The Subjects argument is not read; the ids
        // sent come from preferences.
        resetPagination();
        clearFilters();
        int requestCode = 122;
        loadAssessments(requestCode);
    }

    @Override
    public void onGradeSelected(Grade grade) {
        // Same sequence as onSubjectSelected. The Grade argument is not read; the grade ids sent
        // are read from stored preferences when the parameters are built.
        resetPagination();
        clearFilters();

        int requestCode = 122;
        loadAssessments(requestCode);
    }

    @Override
    public void onFilterChange(String rating, String auth) {
        this.filterRating = rating;
        this.filterAuthor = auth;
        // Old rows are dropped at once, so results under the previous filter are not shown while
        // the new request runs.
        assessmentAdapter.clear();
        resetPagination();
        assessmentAdapter.notifyDataSetChanged();
        ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences()
                .cancelRequests("https://api.testportal.example:3000/test/getAssessments");
        loadAssessments(122);
    }

    /**
     * Only nulls the filter fields; it neither clears the list nor reloads.
     */
    public void clearFilters() {
        this.filterRating = null;
        this.filterAuthor = null;
    }

    @Override
    public void updateView(String response, boolean status, int requestCode) {

        // Does nothing when detached. The progress dialog is dismissed whenever an activity is
        // attached, but views are touched only while the fragment is visible.
        if (getActivity() != null) {
            mActivity.removeProgressDialog(); // hide progress
            if (isVisible()) {
                // A failed request empties the list and shows the error both in the empty view and
                // as a message.
                if (!status) {
                    txvEmpty.setText("Some error has occured.");
                    assessmentAdapter.clear();
                    assessmentAdapter.notifyDataSetChanged();
                    MessageUtils.showMessage(getActivity(), "Some error has occured.");
                } else {
                    switch (requestCode) {
                        case 122:
                            Gson gson = new Gson();
                            // The body is parsed as an AssessmentListingResponse, and its own
                            // status flag decides between showing rows and showing the server's
                            // message.
                            AssessmentListingResponse mAssTransactionResponse = gson.fromJson(response,
                                    AssessmentListingResponse.class);
                            if (mAssTransactionResponse.isStatus()) {
                                // Server-side total for this query, handed to the adapter
                                // alongside the rows.
                                assessmentAdapter.setTotalItemCount(mAssTransactionResponse.getResult_data().getTotal_test_count());
                                // Page 0 or an empty adapter means a fresh list. After a filter
                                // change, page is 0 and the reply replaces the rows; a reply for
                                // page 2 while 20 rows are shown is appended to them instead.
                                if (page == 0 || assessmentAdapter.getCount() == 0) {
                                    assessmentAdapter.clearThenAdd(mAssTransactionResponse.getResult_data().getTest());
                                } else {
                                    assessmentAdapter.addData(mAssTransactionResponse.getResult_data().getTest());
                                }
                                assessmentAdapter.notifyDataSetChanged();
                                // Set after the rows are added, so this text is only seen when the
                                // reply held no tests.
                                txvEmpty.setText("You have not attempted any assessment.");
                            } else {
                                // A false status in the body clears the list and shows the
                                // server's message as the empty text.
                                txvEmpty.setText(mAssTransactionResponse.getMessage());
                                assessmentAdapter.clear();
                            }
                            assessmentAdapter.notifyDataSetChanged();
                            break;
                    }
                }
            }
        }
    }

    /**
     * Returns without a request when offline or when no activity is attached. Otherwise it builds
     * the parameters for the request code and queues a POST whose reply goes to updateView.
     */
    private void loadAssessments(int requestCode) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            // The offline text goes into the empty view, so it is visible when the list has no
            // rows.
            txvEmpty.setText("Device is out of network coverage! Please check internet connection.");
            MessageUtils.showMessage(getActivity(), getActivity().getString(R.string.toast_error_network));
            return;
        } else if (mActivity == null) {
            return;
        }
        String url = "";
        // Clears any earlier status so the empty view stays blank while the request is pending.
        txvEmpty.setText("");
        HashMap<String, String> params = null;
        switch (requestCode) {
            case 122:
                url = "https://api.testportal.example:3000/test/getAssessments";
                params = buildRequestParams(requestCode);
                // Null means the fragment has no activity, so nothing is sent.
                if (params == null) {
                    return;
                }
                break;
        }
        // The blocking progress dialog is shown only for first-page loads, not for load-more
        // pages.
        if (page == 0 && hasSelectedGrades()) {
            mActivity.showProgressDialog();

        }

        // Without stored grade ids no request is made, so the list stays as it is and the empty
        // view stays blank.
        if (hasSelectedGrades()) {
            AssessmentResponseCallback mTaskCallback = new AssessmentResponseCallback(this, getActivity(), this, requestCode);
            ParamStringRequest mStringRequest = ParamStringRequest.newPostRequest(url, mTaskCallback, params);
            // Asks for the response to be cached for 24 × 3600 = 86400 seconds. The request is
            // queued with the URL as its tag, which lets onFilterChange cancel it.
            mStringRequest.setCacheResponseForSeconds(24 * 3600);
            ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(mStringRequest, url);
        }
    }

    /**
     * True when the stored grade id string is not blank; loads are skipped otherwise.
     */
    private boolean hasSelectedGrades() {
        String grades = UserPrefs.getGradeId(mActivity);
        return !StringUtils.isBlank(grades);
    }

    /**
     * Returns null when detached. Otherwise it returns the base parameters plus user id, token,
     * attempted flag, page, and a JSON string under para holding the selection and filter ids.
     */
    private HashMap<String, String> buildRequestParams(int requestCode) {

        if (getActivity() == null) {
            return null;
        }
        HashMap<String, String> params = getBaseParams();
        switch (requestCode) {
            case 122:
                params.put("userId", UserPrefs.getUserId(mActivity));
                HashMap<String, String[]> mapRequest = new HashMap<String, String[]>();
                String gradeId = UserPrefs.getGradeId(mActivity);
                // Each stored id list is comma separated and becomes a JSON array; grade ids "4,9"
                // become {"gradeId":["4","9"]}. A blank preference leaves its key out.
                if (!StringUtils.isBlank(gradeId)) {
                    mapRequest.put("gradeId", gradeId.split(","));
                }
                String subjectId = UserPrefs.getSubjectId(mActivity);
                if (!StringUtils.isBlank(subjectId)) {
                    mapRequest.put("subjectId", subjectId.split(","));
                }
                String categoryIds = UserPrefs.getCategoryId(mActivity);
                if (!StringUtils.isBlank(categoryIds)) {
                    mapRequest.put("categoryId", categoryIds.split(","));
                }

                String subcategoryIds = UserPrefs.getSubcategoryId(mActivity);
                if (!StringUtils.isBlank(subcategoryIds)) {
                    mapRequest.put("subcategoryId", subcategoryIds.split(","));
                }

                if (!StringUtils.isBlank(filterAuthor)) {
                    mapRequest.put("filterAuthor", new String[]{filterAuthor});
                }

                // A rating of "0.0" is treated as no rating filter and is not sent.
                if (filterRating != null && !filterRating.equals("0.0")) {
                    mapRequest.put("filterRating", new String[]{filterRating});
                }

                Gson gson = new Gson();
                String para = gson.toJson(mapRequest);

                params.put("para", para);

                String token = UserPrefs.getToken(mActivity);
                params.put("token", token);
                // Sent only by this fragment; the unattempted listing builds the same parameters
                // without it.
                params.put("showAttempted", "1");
                // Page is sent as a decimal string, "0" for the first page.
                params.put("page", "" + page);
                break;
        }
        return params;
    }

    /**
     * Finds the row of the clicked child view with getPositionForView and acts on that row's
     * model. Every click, handled or not, is then passed to the base class.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgFB:
                try {
                    // Any exception while locating the row or building and sharing the message is
                    // printed, and the click is otherwise ignored.
                    int mPos = listView.getPositionForView(view);
                    AssessmentTestModel mTestModel = (AssessmentTestModel) listView.getItemAtPosition(mPos);

                    String mMessage = "Hey! I found a challenging test on cyviVik app, take the test on ." + " Scored "
                            + mTestModel.getMarks_obtained() + " in course " + mTestModel.getTest_name()
                            + " Download from https://play.google.com/store/apps/details?id=com.ralbedor.iprofapp to compete.";
                    // Low scores are left out of the shared text. Marks "25" share only the store
                    // link, while "72" or an unparseable value include the score.
                    if (isLowScore(mTestModel.getMarks_obtained())) {
                        mMessage = "Hey! I found a challenging test on cyviVik app, take the test on . "
                                + "https://play.google.com/store/apps/details?id=com.ralbedor.iprofapp";
                    }
                    ShareUtils.shareToApps(mActivity, "Share App Via", "", mMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.txvTestAnalysis: {
                final String event = "assessment_analysis_clicked";
                StatsUtils.sendEvent(event);
                int mPos = listView.getPositionForView(view);
                AssessmentTestModel mTestModel = (AssessmentTestModel) listView.getItemAtPosition(mPos);
                openTestAnalysis(mTestModel);
                break;
            }
            case R.id.txvTakeTest: {
                final String event = "assessment_reattempt_clicked";
                StatsUtils.sendEvent(event);
                int mPos = listView.getPositionForView(view);
                AssessmentTestModel mTestModel = (AssessmentTestModel) listView.getItemAtPosition(mPos);
                // Logs the same start event as a first attempt before showing the instructions.
                logTestStartEventRetry(mTestModel);
                openRetakeTest(mTestModel);
                break;
            }
            // Both the rate label and the rating bar open the rating dialog for that row.
            case R.id.rateIt:
            case R.id.ratingBar_test:
                int mPos = listView.getPositionForView(view);
                AssessmentTestModel mTestModel = (AssessmentTestModel) listView.getItemAtPosition(mPos);
                showRatingDialog(mTestModel);
                break;
        }
        super.onClick(view);
    }

    /**
     * Prefixing with "" turns a null field into the text "null" instead of putting null into the
     * map.
     */
    protected void logTestStartEvent(AssessmentTestModel test) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("test name", "" + test.getTest_name());
            params.put("name", "" + test.getTest_name());
            params.put("course", "" + test.getCourse_name());
            params.put("duration", "" + test.getTest_duration());
            params.put("price", "0");
            StatsUtils.sendEventWithParams("start_test_clicked", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same event name and parameters as logTestStartEvent, so a retry is not
     * distinguished in the analytics.
     */
    protected void logTestStartEventRetry(AssessmentTestModel test) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("test name", "" + test.getTest_name());
            params.put("name", "" + test.getTest_name());
            params.put("course", "" + test.getCourse_name());
            params.put("duration", "" + test.getTest_duration());
            params.put("price", "0");
            StatsUtils.sendEventWithParams("start_test_clicked", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true for marks at or below 30, such as "30" or "12.5". "30.5" gives false, and so do
     * non-numeric text and null, because the parse exception is swallowed.
     */
    private boolean isLowScore(String marksObtained) {
        try {
            if (Double.parseDouble(marksObtained) <= 30) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Every touch on the rating bar is consumed, so the bar itself never changes. The dialog
        // opens only when the finger lifts, so one tap opens it once. Other views return false and
        // keep their default handling.
        boolean consumed = false;
        switch (view.getId()) {
            case R.id.ratingBar_test:
                consumed = true;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    int mPos = listView.getPositionForView(view);
                    AssessmentTestModel mTestModel = (AssessmentTestModel) listView.getItemAtPosition(mPos);
                    showRatingDialog(mTestModel);
                }
                break;
        }
        return consumed;
    }

    private void showRatingDialog(final AssessmentTestModel testModel) {
        // The fragment is passed to the dialog, and the model is also put into the arguments under
        // assTransId.
        RateAssessmentDialog dialog = new RateAssessmentDialog(testModel, this);
        Bundle args = new Bundle();
        args.putParcelable("assTransId", testModel);
        dialog.setArguments(args);
        dialog.show(getFragmentManager(), RateAssessmentDialog.class.getSimpleName());
    }

    // Attempted Question Part
    public void openTestAnalysis(AssessmentTestModel testModel) {
        // Results need either a local download of this test for the current user or a network
        // connection; with neither, the user is told to go online.
        try {
            boolean isDownloaded = new TestDataStore(mActivity).isDownloaded(
                    UserPrefs.getUserId(CyvivikApplication.getAppContext()), "" + testModel.getTest_id());
            if (!isDownloaded && !NetworkUtils.isNetworkAvailable(mActivity)) {
                MessageUtils.showMessage(mActivity, "You are offline. Please be online to see result.");
                return;
            } else {
                // MainActivity.getBundle packs the test id and model for TestResultFragment.
                mActivity.replaceFragment(new TestResultFragment(),
                        MainActivity.getBundle(null, "" + testModel.getTest_id(), testModel), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openRetakeTest(AssessmentTestModel testModel) {
        try {

            // Same download-or-network check as the analysis path, but it shows the generic
            // network error text.
            boolean isDownloaded = new TestDataStore(mActivity).isDownloaded(
                    UserPrefs.getUserId(CyvivikApplication.getAppContext()), "" + testModel.getTest_id());
            if (!isDownloaded && !NetworkUtils.isNetworkAvailable(mActivity)) {
                MessageUtils.showMessage(getActivity(), getString(R.string.toast_error_network));
                return;
            } else {
                TestInstructionFragment testInstructionFragment = new TestInstructionFragment();
                testInstructionFragment.setTestModel(testModel);
                // The instruction screen gets a TestStartUpdateListener, which starts the test
                // activity when onUpdate is called.
                testInstructionFragment.setUpdateListener(new TestStartUpdateListener(this, testModel));
                mActivity.replaceFragment(testInstructionFragment, null, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDataInvalidated() {
        // reloadList clears the adapter without notifying it; the extra notify redraws the list
        // even when no request ends up sent.
        reloadList();
        assessmentAdapter.notifyDataSetChanged();
    }

    /**
     * Clears filters, rows and page before loading, so the list always restarts from an unfiltered
     * page 0. Called on view creation, resume, refresh and data invalidation.
     */
    private void reloadList() {
        this.filterRating = null;
        this.filterAuthor = null;
        assessmentAdapter.clear();
        resetPagination();
        int requestCode = 122;
        loadAssessments(requestCode);
    }
}

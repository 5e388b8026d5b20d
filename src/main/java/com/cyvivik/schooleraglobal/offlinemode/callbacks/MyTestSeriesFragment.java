/*
 * Shows the signed-in user's test series as a paged list and handles the actions on each row:
 * open, unjoin, rate, share and join. refresh() clears the adapter, resets paging to page 1 and
 * calls requestData(15). requestData builds parameters for a numeric request code, then either
 * queues a POST on the application's request queue or reads from a local store through
 * CourseDataLoadTask. Every reply comes back through StringResponseListener into updateView with
 * the same code, which appends pages, saves replies for offline use, merges counters and finally
 * refreshes the empty state. selectedBatch, set when a row is opened, is shared by the SD card
 * check, the activation screen and the course detail launch that follow it.
 */
package com.cyvivik.schooleraglobal.offlinemode.callbacks;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NavigationUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.ShareUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.CourseData;
import com.cyvivik.schooleraglobal.batch.fragments.CourseDataLoadTask;
import com.cyvivik.schooleraglobal.batch.fragments.CourseDataSaveTask;
import com.cyvivik.schooleraglobal.batch.models.Batch;
import com.cyvivik.schooleraglobal.batch.models.BatchList;
import com.cyvivik.schooleraglobal.batch.models.CourseCompletionInfo;
import com.cyvivik.schooleraglobal.batchunjoin.model.UnjoinModel;
import com.cyvivik.schooleraglobal.choosegradesubjects.model.Subjects;
import com.cyvivik.schooleraglobal.course.constants.CourseConstants.HW_TYPE;
import com.cyvivik.schooleraglobal.course.fragments.CourseJoinManager;
import com.cyvivik.schooleraglobal.course.fragments.CourseRatingDialogFragment;
import com.cyvivik.schooleraglobal.course.fragments.CoursesFragment;
import com.cyvivik.schooleraglobal.course.fragments.UserRoles;
import com.cyvivik.schooleraglobal.course.models.Course;
import com.cyvivik.schooleraglobal.course.models.RatingModel;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.CourseRelatedInfo;
import com.cyvivik.schooleraglobal.dashboard.models.Course_assets;
import com.cyvivik.schooleraglobal.dashboard.models.SCI;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.CyvivikDownloadManager;
import com.cyvivik.schooleraglobal.offlinemode.ui.decoration.SpacingItemDecoration;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.cyvivik.schooleraglobal.pdp.activities.CourseDetailActivity;
import com.cyvivik.schooleraglobal.sdcardpackage.dialog.SdCardNotFoundDialog;
import com.cyvivik.schooleraglobal.sdcardpackage.fragment.SdCardActivationFragment;
import com.cyvivik.schooleraglobal.sdcardpackage.models.SDCardResponseModel;
import com.cyvivik.schooleraglobal.sdcardpackage.content.SdCardContentTask;
import com.cyvivik.schooleraglobal.taketest.adapters.LoadMoreListener;
import com.cyvivik.schooleraglobal.taketest.adapters.TestSeriesAdapter;
import com.cyvivik.schooleraglobal.taketest.fragments.DataInvalidationListener;
import com.cyvivik.schooleraglobal.taketest.fragments.TestsTabFragment;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the adapter's LoadMoreListener, so the list asks this fragment for the next page,
 * and as a DataInvalidationListener, which reloads from page 1.
 */
public class MyTestSeriesFragment extends BaseFragment implements View.OnTouchListener,
        android.widget.AdapterView.OnItemClickListener, LoadMoreListener, DataInvalidationListener {

    /**
     * Static, so the flag is shared by every instance; onResume clears it before refreshing, so
     * each true value causes one reload.
     */
    public static boolean shouldRefresh = true;
    /**
     * Passed to setTargetFragment for the SD card activation screen and matched again in
     * onActivityResult.
     */
    private final int sdCardRequestCode = 10;
    private View loader;
    private View emptyView;
    /**
     * Read again from the "key_for_purchased" argument each time buildRequestParams runs; "true"
     * (any case) selects the purchase-specific empty-state texts.
     */
    private String purchasedFlag;
    private TestSeriesAdapter adapter;
    private OfflineActionListener cacheHelper;
    /**
     * Like the other two filter fields, sent with request 15 only when it is not blank.
     */
    private String filterRating;
    private Batch selectedBatch;
    private Boolean filtersApplied = false;
    private String filterInstructor;
    private String filterCourseType;
    /**
     * Server-reported total from the last list page, parsed leniently; loadMoreItems stops paging
     * once the adapter holds this many rows.
     */
    private int totalCourses = 0;
    /**
     * One-based page index sent as "pageNo". refresh sets it to 1 and loadMoreItems increments it;
     * in updateView a value of 1 means the page replaces the list instead of extending it.
     */
    private int pageNumber;
    private RecyclerView coursesRecyclerView;
    private TextView joinCourseText;
    private TextView joinBatchText;
    /**
     * Listens for the local "action_courses_changed" broadcast between onResume and onPause.
     */
    private BroadcastReceiver courseChangedReceiver = new FragmentRefreshReceiver(
            this);

    public MyTestSeriesFragment() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    /**
     * The adapter must exist before onCreateView runs, because refresh() clears it without a null
     * check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (CyvivikBaseActivity) getActivity();
        adapter = new TestSeriesAdapter(mActivity,this);
    }

    /**
     * Views are looked up before refresh() runs, because requestData and showLoader use loader,
     * emptyView and coursesRecyclerView, and they need the views to be in place.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_my_test_series, container, false);

        loader = view.findViewById(R.id.loader);
        ProgressBar progress = (ProgressBar) loader.findViewById(R.id.imgLoader);
        // Tints the indeterminate spinner with the blue primary colour; SRC_ATOP keeps the
        // drawable's shape and replaces only its colour.
        progress.getIndeterminateDrawable().setColorFilter(mActivity.getResources().getColor(R.color.PrimaryColorBlue),
                PorterDuff.Mode.SRC_ATOP);
        emptyView = view.findViewById(R.id.rl_batch_list_empty_view);
        // Raises the empty view above its siblings so its message and button stay visible over the
        // list area.
        emptyView.bringToFront();
        coursesRecyclerView = (RecyclerView) view.findViewById(R.id.my_courses_recyclerview);
        setJoinListener(view);

        joinCourseText = findJoinCourseText(view);
        joinBatchText = (TextView) view.findViewById(R.id.tv_batch_join);
        refresh();

        setupRecyclerView(view);

        return view;
    }

    private void setJoinListener(View view) {
        View joinBatch = view.findViewById(R.id.tv_batch_join);
        joinBatch.setOnClickListener(this);
    }

    private TextView findJoinCourseText(View view) {
        return (TextView) view.findViewById(R.id.tv_join_course);
    }

    /**
     * Null-guarded because responses and empty-state updates may arrive when the text view was
     * never found.
     */
    private void setJoinCourseText(String message) {
        if (joinCourseText != null) {
            joinCourseText.setText(message);
        }
    }

    /**
     * Looks the list up again by the same id as coursesRecyclerView, adds 10-unit spacing between
     * rows and attaches the adapter only if onCreate has built one.
     */
    private void setupRecyclerView(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.my_courses_recyclerview);
        recyclerView.addItemDecoration(new SpacingItemDecoration(
                10));
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        if (adapter != null)
            recyclerView.setAdapter(adapter);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference once the fragment leaves its activity.
        cacheHelper = null;
    }

    /**
     * Example: totalCourses is 40 and the adapter holds 15 rows, so pageNumber goes from 1 to 2
     * and page 2 is requested without the full-screen loader. At 40 rows nothing more is
     * requested. While totalCourses is still 0 no page is ever requested.
     */
    @Override
    public void loadMoreItems() {

        if (adapter != null && adapter.getItemCount() < totalCourses) {
            pageNumber++;
            requestData(15, null, false
                    , null);

        }
    }

    @Override
    public void onDataInvalidated() {
        // Performs a full reload starting at page 1.
        refresh();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch event unconsumed, so normal view handling continues.
        return false;
    }

    /**
     * requestCode selects the endpoint and parameters; the list is serialised only for 128 and
     * 129, and mBatch is read by 128, 129 and 147. With no network the method shows the network
     * error text and stops, so the local-store branch further down runs only when a network exists
     * but the app is in offline mode.
     */
    public void requestData(int requestCode, ArrayList<SCI> courseInfoRecordArrayList, boolean showLoader, Batch mBatch) {

        if (mActivity == null) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {

            emptyView.setVisibility(View.VISIBLE);
            setJoinCourseText(getResources().getString(R.string.toast_error_network));
            return;
        }

        if (showLoader) {
            showLoader();
        }

        // An unknown request code leaves the URL empty and the parameter map empty.
        String urlString = "";
        boolean allowCaching = false;
        Map<String, String> requestParams = new HashMap<String, String>();

        switch (requestCode) {
            // my courses list
            case 15:
                urlString = "https://meteorapi.learnly.example:3000/course/getMyCoursesListing";
                // Only the list request carries the page number, the purchased flag and the
                // filters.
                requestParams = buildRequestParams(mActivity);
                addFilters(requestParams);
                // Only the list request may be cached; 60 * 60 * 24 sets the lifetime to 86400
                // seconds.
                allowCaching = true;
                break;

            // extra counts of my courses
            case 121:
                urlString = "https://globalapi.learnly.example/app/webroot/v10/Course/myCoursesExtraCounts";
                requestParams = buildRequestParams(mActivity);
                allowCaching = false;
                break;

            // course related assets
            case 128:
                urlString = "https://globalapi.learnly.example/app/webroot/v10/course/getCourseRelatedAssets";
                requestParams = buildRequestParams(mActivity);
                // The course id is added only when a batch is given; the record list is always
                // sent as JSON, whatever mBatch is.
                if (mBatch != null)
                    requestParams.put("courseId", mBatch.getCourse_id());
                Gson gson = new Gson();
                requestParams.put("courseInfo", gson.toJson(courseInfoRecordArrayList));
                allowCaching = false;
                break;

            // course completion data
            case 129:
                urlString = "https://meteorapi.learnly.example:3000/user/studentCourseCompletion";
                requestParams = buildRequestParams(mActivity);
                Gson gson2 = new Gson();
                requestParams.put("courseInfo", gson2.toJson(courseInfoRecordArrayList));
                if (mBatch != null)
                    requestParams.put("courseId", mBatch.getCourse_id());
                allowCaching = false;
                break;

            // unjoin a batch
            case 147:
                // Unjoining shows a blocking progress dialog and needs a non-null mBatch, whose
                // section id and data source identify the batch to remove.
                mActivity.showProgressDialog();
                urlString = "https://meteorapi.learnly.example:3000/course/removeFromMyCourses";
                requestParams = getBaseParams();
                requestParams.put("userId", UserPrefs.getUserId(mActivity));
                requestParams.put("token", UserPrefs.getToken(mActivity));
                // The role is sent as "teacher" or "student" according to UserRoles.
                requestParams.put("userType", (UserRoles.isTeacher() ? "teacher" : "student"));
                requestParams.put("batchId", mBatch.getSection_id());
                requestParams.put("DataFrom", mBatch.getDataFrom());
                allowCaching = false;
                break;

            default:
                break;
        }

        // Logs the chosen endpoint at error level.
        Log.e("URL My Course:", urlString);
        boolean isServerReachable = NetworkUtils.isNetworkAvailable(mActivity);

        // A request goes to the network only when a connection exists and the app is in online
        // mode; otherwise the reply is read from local storage.
        if (isServerReachable && OfflineModeUtils.isOnlineMode(mActivity)) {
            // Do not execute request if session is lost
            if (hasValidSession()) {

                // StringResponseListener carries requestCode so updateView can tell which request
                // this reply belongs to.
                ParamStringRequest stringRequest = ParamStringRequest
                        .newPostRequest(urlString, new StringResponseListener(
                                        mActivity, this, requestCode),
                                requestParams);
                if (allowCaching) {
                    stringRequest.setCacheResponseForSeconds(60 * 60
                            * 24); // 24 hr // Cache
                }

                ((CyvivikApplication) mActivity.getApplicationContext())
                        .getPreferences().addToRequestQueue(stringRequest, urlString);
            }
        } else {

            if (NetworkUtils.isNetworkAvailable(mActivity)) {
            }

            // purchased test series are loaded from their own offline store
            if (requestCode == 15 && requestParams.containsKey("userPurchased"))
                requestCode = 20122;

            // The load task reports through the same listener type, so offline replies follow the
            // same updateView path as network replies.
            new CourseDataLoadTask(urlString, new StringResponseListener(
                    mActivity, this, requestCode), requestParams, mActivity)
                    .execute(requestCode);
        }
    }

    /**
     * Hides the list while the loader shows; showList reverses both.
     */
    final void showLoader() {
        coursesRecyclerView.setVisibility(View.GONE);
        loader.setVisibility(View.VISIBLE);
    }

    /**
     * Any non-blank grade id counts as a valid session.
     */
    private boolean hasValidSession() {
        return !StringUtils.isBlank(UserPrefs.getGradeId(mActivity
                .getApplicationContext()));
    }

    /**
     * Returns token, userId, pageNo, isTestSeries=1 and, when the argument is set, userPurchased.
     * It also resets purchasedFlag from the arguments as a side effect, which the empty-state text
     * depends on.
     */
    private Map<String, String> buildRequestParams(Context context) {

        Map<String, String> params = buildBaseParams(context);

        params.put("pageNo", "" + pageNumber);

        purchasedFlag = null;

        if (getArguments() != null) {
            purchasedFlag = getArguments().getString("key_for_purchased");
        }


        if (!StringUtils.isBlank(purchasedFlag)) {
            params.put("userPurchased", purchasedFlag);
        }

        params.put("isTestSeries", "1");
        return params;
    }

    /**
     * Each non-blank filter is added under its server key and marks filtersApplied.
     */
    private void addFilters(Map<String, String> params) {
        if (!StringUtils.isBlank(filterRating)) {
            params.put("filter_rating", filterRating);
            filtersApplied = true;
        }

        if (!StringUtils.isBlank(filterInstructor)) {
            params.put("filter_instructor", filterInstructor);
            filtersApplied = true;
        }

        if (!StringUtils.isBlank(filterCourseType)) {
            params.put("course_type", filterCourseType);
            filtersApplied = true;
        }
    }

    /**
     * Returns the token and user id from preferences, the pair that every other map here starts
     * from.
     */
    private Map<String, String> buildBaseParams(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserPrefs.getToken(context));
        params.put("userId", UserPrefs.getUserId(context));
        return params;
    }

    /**
     * Dispatches every reply by request code. For 180 an SD card check runs first: a false status
     * shows a dialog, an activation message opens the activation screen, and otherwise control
     * falls to the switch, which opens the course detail. For the other codes the list is shown
     * again and a null or failed reply ends early. Any path that reaches the switch ends with
     * updateEmptyState.
     */
    @Override
    public void updateView(String response, boolean status, int requestCode) {

        // Replies can arrive after the fragment has left its activity; they are dropped then.
        if (isDetached() || mActivity == null) {
            return;
        }

        if (180 == requestCode) {

            SDCardResponseModel responseModel = new Gson()
                    .fromJson(response, SDCardResponseModel.class);

            // A false status means the card check failed; the server message is shown in a dialog
            // and no screen is opened.
            if (!responseModel.isStatus()) {

                SdCardNotFoundDialog.showDialog(responseModel.getMessage(),
                        getFragmentManager());
                return;
            }

            // A non-null activation message means the card must be activated before the course can
            // be opened.
            if (null != responseModel.getActivationMsg()) {

                openSdCardActivation();
                return;
            }

        } else {

            // Code 145 is treated as a removal; only other codes restore the list view and run the
            // two checks below.
            if (!isRemoveRequest(requestCode)) {
                showList();
            }

            // A null reply for a list request means neither the network nor the local store had
            // data.
            if (!isRemoveRequest(requestCode) && null == response) {

                updateTitle(0);
                setJoinCourseText("You are offine and Data is not available offline.");
                return;

            }

            // A failed status hides the join button in the empty view and skips the switch and the
            // empty-state refresh.
            if (!isRemoveRequest(requestCode) && !status) {

                updateTitle(0);
                emptyView.findViewById(R.id.tv_batch_join).setVisibility(View.GONE);
                return;

            }
        }

        switch (requestCode) {
            case 15:

                // Successful list pages are saved so the offline path can replay them. The key is
                // rebuilt from the same parameters, with 20122 used for purchased lists to match
                // requestData.
                if (status && !StringUtils.isBlank(response)) {

                    Map<String, String> requestParams = buildRequestParams(mActivity);
                    int type = 15;

                    if (requestParams.containsKey("userPurchased")) {
                        type = 20122;
                    }
                    new CourseDataSaveTask(response, requestParams, mActivity)
                            .execute(type);
                }
                // The page number at reply time tells whether this page replaces the list: page 1
                // replaces it and later pages append.
                handleCourseList(response, pageNumber == 1);
                break;

            case 121:
                applyCountUpdates(response);
                break;

            case 128:
                // Any parsing or update failure for the asset reply is logged and the list is left
                // as it is.
                try {
                    CourseRelatedInfo courseRelatedInfo =
                            new Gson().fromJson(response, CourseRelatedInfo.class);
                    if (courseRelatedInfo.isStatus()) {
                        updateAssets(courseRelatedInfo
                                .getResult_data().getCourse_assets());
                    }

                    // Asset replies are stored under 178 with only user id and page as the key,
                    // and only while a network exists.
                    if (NetworkUtils.isNetworkAvailable(mActivity)) {
                        new CourseDataSaveTask(response, buildUserParams(mActivity), mActivity)
                                .execute(178);
                    }
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                }

                break;

            case 129:

                CourseCompletionInfo courseCompletionInfo =
                        new Gson().fromJson(response, CourseCompletionInfo.class);

                // Completion data is applied only for a parsed reply with a true status; the reply
                // is then stored under 176.
                if (courseCompletionInfo != null && courseCompletionInfo.isStatus()) {
                    adapter.applyStudentCompletion(courseCompletionInfo.getResult_data().getStudents());
                }

                if (NetworkUtils.isNetworkAvailable(mActivity)) {
                    new CourseDataSaveTask(response, buildUserParams(mActivity), mActivity)
                            .execute(176);
                }
                break;

            case 147:

                UnjoinModel batchResponse = new Gson().fromJson(response,
                        UnjoinModel.class);

                // On success the session's course list is replaced in place with the server's list
                // and the drawer is rebuilt. A null anywhere in that chain instead clears the
                // session courses and rebuilds the drawer. Downloaded content for the selected
                // course is then deleted and the list reloaded.
                if (batchResponse.getStatus()) {
                    try {
                        ArrayList<CourseData> courses = batchResponse.getResult_data().getCourse();
                        if (courses != null && courses.size() > 0) {
                            ArrayList<CourseData> courseDataArrayList = UserSession.getInstance().getLoginResult().getCourse();
                            courseDataArrayList.clear();
                            courseDataArrayList.addAll(courses);
                            UserSession.getInstance().getLoginResult().setCourse(courseDataArrayList);
                            mActivity.setupDrawerLayout();
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        UserSession.getInstance().getLoginResult().setCourse(null);
                        mActivity.setupDrawerLayout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Uses selectedBatch, which onCourseSelected sets, not the batch that was
                    // unjoined.
                    CyvivikDownloadManager.getInstance().deleteCourseContent(selectedBatch.getCourse_id());
                    refresh();

                } else {

                    MessageUtils.showMessage(mActivity, batchResponse.getMessage());
                }
                break;

            // Reached only when the SD card check passed and needed no activation.
            case 180:
                openCourseDetail();
                break;

            default:
                break;
        }
        updateEmptyState();
    }

    /**
     * Acts only while attached and only when the adapter has no rows. Offline mode shows the
     * offline text and hides the button; online mode shows a purchased or not-joined message and
     * offers the explore-tests button.
     */
    private void updateEmptyState() {
        if (!isAdded()) {
            return;
        }
        if (adapter == null
                || adapter.getCourses() == null || adapter.getCourses().size() == 0) {
            if (!OfflineModeUtils.isOnlineMode(mActivity)) {

                setJoinCourseText(getString(R.string.offline_mode_text));
                joinBatchText.setVisibility(View.GONE);
            } else {
                if ("true".equalsIgnoreCase(purchasedFlag)) {
                    setJoinCourseText(getResources().getString(R.string.no_test_puchase));
                } else
                    setJoinCourseText(getResources().getString(R.string.no_test_join));
                joinBatchText.setText(getString(R.string.explore_tests));
                joinBatchText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Order matters: rows are cleared and the list notified first so stale rows disappear, and the
     * page is reset before the request so the reply is treated as page 1. Pending work held under
     * 15 is cancelled, then the list is requested with the loader shown.
     */
    final void refresh() {
        adapter.clearCourses();
        adapter.notifyDataSetChanged();
        resetPage();
        ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences()
                .cancelRequests(15);

        requestData(15, null, true, null);
    }

    /**
     * The target fragment and sdCardRequestCode route the activation result back to
     * onActivityResult here. Needs selectedBatch for the course id.
     */
    private void openSdCardActivation() {
        Bundle bundle = new Bundle();
        bundle.putString("courseId",
                selectedBatch.getCourse_id());

        SdCardActivationFragment sdCardFragment = new SdCardActivationFragment();
        sdCardFragment.setTargetFragment(this, sdCardRequestCode);

        mActivity.replaceFragment(sdCardFragment, bundle, true);
    }

    /**
     * SD card courses are launched with is_from_test_series false and all others with true. Each
     * toCourse call builds a new Course from selectedBatch. The subject id normally comes from
     * preferences, and the first subject's id is used only when that is null. Any failure, such as
     * an empty subject list, is logged and no screen opens.
     */
    protected void openCourseDetail() {
        try {
            Intent intent = new Intent(getActivity(),
                    CourseDetailActivity.class);
            if (HW_TYPE.SD_CARD.getId()
                    .equals(selectedBatch.getPlatform())) {
                intent.putExtra(
                        "is_from_test_series", false);
            } else {
                intent.putExtra(
                        "is_from_test_series", true);
            }
            intent.putExtra(
                    "key_override_animation", true);
            intent.putExtra("courseId",
                    toCourse(selectedBatch).getCourse_id());
            intent.putExtra("course",
                    toCourse(selectedBatch));
            if (null != toCourse(selectedBatch).getSubject_id()) {
                intent.putExtra("subjectId",
                        toCourse(selectedBatch).getSubject_id());
            } else {
                intent.putExtra(
                        "subjectId",
                        toCourse(selectedBatch).getSubjects().get(0).getId());
            }
            intent.putExtra("batchId", selectedBatch);
            intent.putExtra("DataFrom", selectedBatch.getDataFrom());
            intent.putExtra("extra_is_from_suggested_course", false);
            intent.putExtra("is_from_my_course", true);
            mActivity.startActivity(intent);
        } catch (Exception e) {

            ErrorLogger.logException(e);
        }
    }

    /**
     * The teacher falls back to the instructor name when absent. The boolean preview flag is
     * stored as the text "true" or "false", and the subject id comes from preferences, not from
     * the batch.
     */
    private Course toCourse(Batch batch) {
        Course course = new Course();
        course.setCourse_id(batch.getCourse_id());
        course.setCourse_name(batch.getCourse_name());
        course.setDescription(batch.getCourse_description());
        course.setDataFrom(batch.getDataFrom());
        course.setPrice_info(batch.getPrice_info());
        course.setSubjects(batch.getSubjects());
        course.setTeacher(batch.getTeacher() != null ? batch.getTeacher() :
                batch.getInstructor_name());
        course.setIsFreeForPrev(batch.isFreeForPrev() + "");
        course.setIsMineCourse(0);
        course.setSize(batch.getSize());
        course.setDuration(batch.getDuration());
        course.setSubject_id(UserPrefs.getSubjectId(mActivity));
        return course;
    }

    private boolean isRemoveRequest(int requestCode) {

        // Only code 145 counts; the unjoin request uses 147.
        return requestCode == 145;
    }

    final void showList() {

        loader.setVisibility(View.GONE);
        coursesRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Updates the parent's title only when the parent is a CoursesFragment. Example: 0 gives "My
     * Courses" and 12 gives "My Courses - 12".
     */
    private void updateTitle(int total) {
        Fragment fragment = getParentFragment();
        if (fragment == null || !(fragment instanceof CoursesFragment)) {
            return;
        }
        CoursesFragment coursesFragment = (CoursesFragment) fragment;
        if (total == 0) {
            coursesFragment.onSearchQueryChanged("My Courses");
        } else {
            coursesFragment.onSearchQueryChanged("My Courses - " + total);
        }
    }

    UpdateViewListener responseListener = new DownloadDeleteCallback(this);

    /**
     * Returns 0 for null or non-numeric text. Example: "40" gives 40 and "abc" gives 0.
     */
    private int parseIntSafe(String value) {
        int data = 0;
        try {
            data = Integer.parseInt(value);
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Skips an empty asset list, a fragment without a view and a missing adapter; otherwise the
     * adapter merges the assets.
     */
    private void updateAssets(List<Course_assets> assetsList) {
        if (assetsList == null || assetsList.isEmpty()
                || getView() == null || adapter == null) {
            return;
        }

        adapter.applyCourseAssets(assetsList);

    }

    /**
     * Only user id and page number make up the storage key for the asset and completion replies.
     */
    private Map<String, String> buildUserParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserPrefs.getUserId(context));
        params.put("pageNo", "" + pageNumber);
        return params;
    }

    /**
     * Example: page 1 with 15 batches and total_courses "40" sets totalCourses to 40, titles the
     * parent "My Courses - 40", clears the adapter and adds the 15 rows, and page 2 then appends.
     * A reply without batches resets the title, shows the empty view with its join button and
     * keeps existing rows.
     */
    private void handleCourseList(String response, boolean isFirst) {
        BatchList batchList = new Gson().fromJson(response, BatchList.class);

        if (hasBatches(batchList)) {

            totalCourses = parseIntSafe(batchList.getResult_Data().getTotal_courses());
            updateTitle(totalCourses);

            if (isFirst) {
                adapter.clearCourses();
            }

            // The adapter's list may be null after clearing, so a fresh list is set before
            // appending.
            if (adapter.getCourses() == null) {
                adapter.setCourses(new ArrayList<CourseInfoRecord>());
            }
            adapter.getCourses().addAll(batchList.getResult_Data().getBatch());
            adapter.notifyDataSetChanged();
            emptyView.findViewById(R.id.tv_batch_join).setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);

        } else if (isAdded()) {

            updateTitle(0);

            if ("true".equalsIgnoreCase(purchasedFlag)) {
                setJoinCourseText(getResources().getString(R.string.no_test_puchase));
            } else
                setJoinCourseText(getResources().getString(R.string.no_test_join));

            emptyView.setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.tv_batch_join).setVisibility(View.VISIBLE);

        }
    }

    /**
     * For each server record with a course id, every current row with the same id gets the seven
     * doubt, discussion, batch and update counters copied over. The adapter is notified once, and
     * only if at least one row matched. Rows with no match keep their counts.
     */
    private void applyCountUpdates(String response) {

        BatchList batchList = new Gson().fromJson(response, BatchList.class);

        if (hasBatches(batchList)) {

            List<CourseInfoRecord> currentCourses =
                    adapter.getCourses();

            List<CourseInfoRecord> courses =
                    batchList.getResult_Data().getBatch();

            if (null != courses && !courses.isEmpty()) {
                CourseInfoRecord record;
                CourseInfoRecord currentRecord;
                boolean hasUpdate = false;
                for (int i = 0; i < courses.size(); i++) {

                    record = courses.get(i);

                    if (null != record && null != record.getPsCourseId()) {
                        for (int j = 0; j < currentCourses.size(); j++) {
                            currentRecord = currentCourses.get(j);

                            if (record.getPsCourseId().equals(currentRecord.getPsCourseId())) {
                                hasUpdate = true;
                                currentRecord.setNewDoubtCount(record.getNewDoubtCount());
                                currentRecord.setTotalDoubtCount(record.getTotalDoubtCount());
                                currentRecord.setNewDisscussionCount(record.getNewDisscussionCount());
                                currentRecord.setTotalDiscussionCount(record.getTotalDiscussionCount());
                                currentRecord.setTotalBatchCount(record.getTotalBatchCount());
                                currentRecord.setNewUpdateCount(record.getNewUpdateCount());
                                currentRecord.setTotalUpdateCount(record.getTotalUpdateCount());
                            }
                        }
                    }

                }

                if (hasUpdate) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

    private void resetPage() {
        pageNumber = 1;
    }

    /**
     * True only for a parsed reply with a true status and a non-empty batch list; the argument
     * itself must not be null.
     */
    private boolean hasBatches(BatchList batchResponse) {

        return batchResponse.isStatus()
                && batchResponse.getResult_Data() != null
                && batchResponse.getResult_Data().getBatch() != null
                && batchResponse.getResult_Data().getBatch().size() > 0;
    }

    /**
     * Row widgets keep their adapter position in the view tag as text, and each case parses it
     * back to find the record.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Unjoining goes through CourseJoinManager's price dialog instead of calling
            // requestData directly.
            case R.id.tv_unjoin_course:
                int unjoinPos = Integer.parseInt(view.getTag()
                        .toString());

                Batch batchUnjoin = toBatch(adapter.getCourses().get(
                        unjoinPos));

                CourseJoinManager.create().showPriceDialog(new DownloadSyncCallback(this), mActivity, batchUnjoin,
                        mActivity.getSupportFragmentManager());

                break;
            case R.id.my_course_row_parent_layout:
                trackCourseClick();
                int pos = Integer.parseInt(view.getTag().toString());
                Batch batch = toBatch(adapter.getCourses().get(pos));

                // Free-for-preview courses are streaming-only, so offline mode shows an alert.
                // Expired courses show a message, and any other course is opened through
                // onCourseSelected.
                if (batch.isFreeForPrev()
                        && !OfflineModeUtils.isOnlineMode(mActivity)) {
                    NavigationUtils
                            .showAlertDialog(
                                    mActivity,
                                    "Offline unavailable",
                                    "Sorry this course is available only for online streaming.",
                                    "Ok", 0, true);
                } else {
                    if(adapter.isExpired(adapter.getCourses().get(pos)))

                    {
                        MessageUtils.showMessage(mActivity, "Course has been Expired");
                    }
                    else
                        onCourseSelected(batch);
                }
                break;
            // Rating needs both online mode and a live network; each missing condition gets its
            // own message.
            case R.id.ib_rate_course:
            case R.id.tv_rate_course:
                if (!OfflineModeUtils.isOnlineMode(mActivity)) {

                    Toast.makeText(mActivity.getApplicationContext(),
                            getString(R.string.offline_mode_toast),
                            Toast.LENGTH_SHORT).show();
                } else if (NetworkUtils.isNetworkAvailable(mActivity)) {
                    int posit = Integer
                            .parseInt(view.getTag().toString());
                    showRatingDialog(toBatch(adapter.getCourses().get(posit)));
                } else {
                    MessageUtils.showMessage(mActivity, getString(R.string.toast_error_network));
                }
                break;
            // The share text is the intro, the join-course path, then category, subcategory, grade
            // and subject ids joined by "/", then course_id, is_paid (from the batch's is-free
            // value) and data_from as query parameters. Example ids 3, 7, 2 and 11 give
            // ".../3/7/2/11?course_id=...".
            case R.id.ib_share:
                if (!OfflineModeUtils.isOnlineMode(mActivity)) {
                    Toast.makeText(mActivity.getApplicationContext(),
                            getString(R.string.offline_mode_toast),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                int listPos = Integer
                        .parseInt(view.getTag().toString());
                Batch batchShare = toBatch(adapter.getCourses().get(listPos));
                UserSession.getInstance().getLoginResult();
                String shareLink = "";
                String shareIntro = "Hey! I found this really useful course on Learnly App, join it now ";
                String joinCoursePath = "http://www.learnly.example/app/join-course/";

                String shareClass = UserPrefs.getCategoryId(getActivity());
                String shareStandard = UserPrefs.getSubcategoryId(getActivity());
                String shareBoard = UserPrefs.getGradeId(getActivity());
                String shareSubject = batchShare.getSubject_id();
                String shareCourseId = "?course_id="
                        + batchShare.getCourse_id();
                String shareClassRoom = "";
                String sharePremium = "";

                shareClassRoom = shareClass + "/"
                        + shareStandard + "/" + shareBoard + "/"
                        + shareSubject;

                shareLink = shareIntro + joinCoursePath + shareClassRoom
                        + shareCourseId;

                shareLink = shareLink + sharePremium
                        + "&is_paid=" + batchShare.getIs_free()
                        + "&data_from=" + batchShare.getDataFrom();

                String shareHeader = "Share App Via";
                String shareSubjectLine = "Join me on Learnly App!";
                String shareTitle = shareLink;

                ShareUtils.shareToApps(mActivity, shareHeader,
                        shareSubjectLine, shareTitle);
                break;

            // In online mode the parent must be a TestsTabFragment, since it is cast to switch to
            // the first tab.
            case R.id.tv_batch_join:
                //starting join course flow on clicking join required button
                if (!OfflineModeUtils.isOnlineMode(mActivity)) {
                    NavigationUtils.showOfflineAlert(mActivity);
                } else {
                    ((TestsTabFragment) getParentFragment()).selectTab(0);
                }
                break;

            default:
                break;
        }
    }

    /**
     * The record's course id becomes the batch's course id, and the subject id comes from
     * preferences; the remaining fields copied are platform, grade, name, description, data
     * source, price, subjects, teacher, preview flag, size and duration.
     */
    private Batch toBatch(CourseInfoRecord course) {
        Batch batch = new Batch();
        batch.setPlatform(course.getPlatform());
        batch.setCourse_id(course.getPsCourseId());
        batch.setGradeId(course.getGradeId());
        batch.setCourse_name(course.getCourseName());
        batch.setDescription(course.getDescription());
        batch.setDataFrom(course.getDataFrom());
        batch.setPrice_info(course.getPrice_info());
        batch.setSubjects(course.getSubjects());
        batch.setTeacher(course.getTeacher());
        batch.setIsFreeForPrev(course.getIsFreeForPrev());
        batch.setSize(course.getSize());
        batch.setDuration(course.getDuration());
        batch.setSubject_id(UserPrefs.getSubjectId(mActivity));
        return batch;
    }

    /**
     * Failures of the analytics call are printed and never reach the click handler.
     */
    protected static void trackCourseClick() {
        try {
            StatsUtils.sendEvent("offline_DDcourse_clicked");
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * selectedBatch is stored first because the SD card reply, the activation screen and
     * onActivityResult all read it later. SD card courses are checked by SdCardContentTask with
     * expiry, course and device ids, and the reply returns to updateView as 180. Other courses
     * open directly. Errors are logged.
     */
    private void onCourseSelected(Batch batch) {

        try {
            selectedBatch = batch;

            if (HW_TYPE.SD_CARD.getId().equals(
                    batch.getPlatform())) {
                Map<String, String> params = new HashMap<>();

                params.put("userId", UserPrefs.getUserId(mActivity));
                params.put("expiry_date", selectedBatch.getExpired_on());
                params.put("courseId", selectedBatch.getCourse_id());
                params.put("deviceId", UserPrefs.getDeviceId(mActivity));

                new SdCardContentTask(new StringResponseListener(getActivity(),
                        this, 180), params, getActivity())
                        .execute(180);

            } else {
                openCourseDetail();

            }

        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * The dialog gets the batch's rating, section id, data source and name plus a RatingModel, and
     * reports back to this fragment.
     */
    private void showRatingDialog(Batch mBatch) {
        Bundle args = new Bundle();
        args.putString("points", mBatch.getRating());
        args.putString("id", mBatch.getSection_id());
        args.putString("DataFrom", mBatch.getDataFrom());
        args.putString("course_name", mBatch.getCourse_name());
        RatingModel ratingModel = new RatingModel();
        ratingModel.setCourseId(mBatch.getCourse_id());
        ratingModel.setCourseName(mBatch.getCourse_name());
        args.putParcelable("rat_model", ratingModel);
        CourseRatingDialogFragment dialog = new CourseRatingDialogFragment();
        dialog.setResultTarget(this);
        dialog.setArguments(args);

        dialog.show(getFragmentManager(),
                CourseRatingDialogFragment.class.getSimpleName());
    }

    /**
     * On a successful activation the activation screen is popped off the back stack, a toast
     * confirms it and the detail for selectedBatch opens; failures are logged. Other results and
     * codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (sdCardRequestCode == requestCode) {

            if (resultCode == Activity.RESULT_OK) {

                try {
                    getActivity().getSupportFragmentManager().popBackStack();
                    Toast.makeText(getActivity().getApplicationContext(),
                            "Sd card Activated", Toast.LENGTH_SHORT).show();

                    openCourseDetail();
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                }
            }
        }
    }

    @Override
    public void onResume() {
        // The screen is tracked under a different name in online and offline mode.
        if (OfflineModeUtils.isOnlineMode(mActivity)) {
            StatsUtils.trackScreen("My Test Listing");
        } else
            StatsUtils.trackScreen("offline mode_my courses");

        // Refreshes at most once per raised flag, because the flag is cleared first.
        if (shouldRefresh) {
            shouldRefresh = false;
            refresh();
        }

        super.onResume();
        // Registered here and removed in onPause, so broadcasts are received only while the
        // fragment is resumed.
        LocalBroadcastManager
                .getInstance(mActivity)
                .registerReceiver(courseChangedReceiver,
                        new IntentFilter(
                                "action_courses_changed"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(
                this.courseChangedReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Shows the user's joined or purchased courses as a paged list, using network requests when online
 * and cached data when offline. reloadCourses resets paging and calls requestData for page one.
 * requestData builds parameters for each request code and either queues a POST or, for purchased
 * lists offline, loads cached data; each reply comes back to updateView under the same code.
 * updateView fills the adapter, requests completion data for the shown page, handles unjoin and SD
 * card replies, then refreshes the empty-state text. onClick turns a row into a Batch and stores
 * it as selectedBatch, and the detail, SD card and unjoin code read it later.
 */
package com.cyvivik.schooleraglobal.offlinemode.callbacks;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.cyvivik.base.utils.AndroidVersionUtils;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NavigationUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.PermissionUtils;
import com.cyvivik.base.utils.ShareUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.CourseData;
import com.cyvivik.schooleraglobal.batch.fragments.CourseDataLoadTask;
import com.cyvivik.schooleraglobal.batch.fragments.CourseDataSaveTask;
import com.cyvivik.schooleraglobal.batch.models.Batch;
import com.cyvivik.schooleraglobal.batch.models.BatchList;
import com.cyvivik.schooleraglobal.batch.models.CourseCompletionInfo;
import com.cyvivik.schooleraglobal.batchunjoin.model.UnjoinModel;
import com.cyvivik.schooleraglobal.course.constants.CourseConstants;
import com.cyvivik.schooleraglobal.course.fragments.CourseJoinManager;
import com.cyvivik.schooleraglobal.course.fragments.CourseRatingDialogFragment;
import com.cyvivik.schooleraglobal.course.fragments.CoursesFragment;
import com.cyvivik.schooleraglobal.course.fragments.UserRoles;
import com.cyvivik.schooleraglobal.course.models.Course;
import com.cyvivik.schooleraglobal.course.models.RatingModel;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.SCI;
import com.cyvivik.schooleraglobal.offlinemode.courselist.CourseListAdapter;
import com.cyvivik.schooleraglobal.offlinemode.ui.decoration.SpacingItemDecoration;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.CyvivikDownloadManager;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.cyvivik.schooleraglobal.pdp.activities.CourseDetailActivity;
import com.cyvivik.schooleraglobal.sdcardpackage.dialog.SdCardNotFoundDialog;
import com.cyvivik.schooleraglobal.sdcardpackage.fragment.SdCardActivationFragment;
import com.cyvivik.schooleraglobal.sdcardpackage.models.SDCardResponseModel;
import com.cyvivik.schooleraglobal.sdcardpackage.content.SdCardContentTask;
import com.cyvivik.schooleraglobal.taketest.adapters.LoadMoreListener;
import com.cyvivik.schooleraglobal.taketest.fragments.DataInvalidationListener;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click, touch, paging and invalidation listener, so the adapter and dialogs can
 * call back into it; the touch and item-click hooks do nothing.
 */
public class MyCoursesFragment extends BaseFragment implements View.OnTouchListener, AdapterView.OnItemClickListener, LoadMoreListener, DataInvalidationListener {

    /**
     * Static, so every instance shares it; onResume reloads when it is true and reloadCourses
     * clears it, which lets other screens force a fresh listing when the user returns.
     */
    public static boolean needsRefresh = false;
    /**
     * Request code given to the SD card activation fragment as its target code; onActivityResult
     * only reacts to this value together with RESULT_OK.
     */
    private final int requestCode = 10;
    private RecyclerView coursesRecyclerView;
    private CourseListAdapter adapter;
    /**
     * One-based page index sent as pageNo; resetPage sets it to 1 and loadMoreItems increments it
     * before each further page request.
     */
    private int pageNo;
    private View loaderView;
    private View emptyView;
    /**
     * Taken from the key_for_purchased argument; it switches the list to purchased courses,
     * enables caching and offline loading of listings, and changes the empty-state texts.
     */
    private boolean purchased;
    /**
     * Optional listing filters; addFilterParams sends only the non-blank ones.
     */
    private String filterRating;
    private String filterInstructor;
    private String filterCourseType;
    private Boolean filtersApplied = false;
    private OfflineStateListener listener;
    private TextView joinCourseText;
    private TextView batchJoinText;
    /**
     * Course the user last acted on, set by openCourseContent and by the unjoin request; SD card
     * activation, detail opening and the unjoin reply all read it, so it must be set before they
     * run.
     */
    private Batch selectedBatch;
    /**
     * Total reported by the server for the listing; loadMoreItems stops paging once the adapter
     * holds this many rows, and while it is 0 no further page is requested.
     */
    private int totalCourses = 0;
    /**
     * Registered in onResume and unregistered in onPause for the action_courses_changed local
     * broadcast.
     */
    private BroadcastReceiver courseChangeReceiver = new CourseChangeReceiver(this);
    UpdateViewListener callback = new DeleteAllCallback(this);


    /**
     * mActivity and the adapter are set in onCreate, which runs earlier, so reloadCourses can
     * start the first load here. The loader and recycler view lookups come first because
     * showLoading touches both.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_courses, container, false);
        loaderView = view.findViewById(R.id.loader);
        ProgressBar progressBar = (ProgressBar) loaderView.findViewById(R.id.imgLoader);
        progressBar.getIndeterminateDrawable().setColorFilter(mActivity.getResources().getColor(R.color.PrimaryColorGreen), PorterDuff.Mode.SRC_ATOP);
        emptyView = view.findViewById(R.id.rl_batch_list_empty_view);
        // Keeps the empty view drawn above the list, so its message and join link stay visible and
        // clickable.
        emptyView.bringToFront();
        coursesRecyclerView = (RecyclerView) view.findViewById(R.id.my_courses_recyclerview);
        bindJoinClick(view);
        joinCourseText = findJoinCourseText(view);
        batchJoinText = (TextView) view.findViewById(R.id.tv_batch_join);
        reloadCourses();
        setupRecyclerView(view);
        updateEmptyState(view);
        return view;
    }

    /**
     * Sets the first empty-state text before any reply arrives. Online, it shows the purchase or
     * join message and the explore link; offline, it shows the offline text and hides the link.
     */
    private void updateEmptyState(View view) {
        if (OfflineModeUtils.isOnlineMode(mActivity)) {
            batchJoinText.setText(getString(R.string.explore_suggested));
            batchJoinText.setVisibility(View.VISIBLE);
            String defaultText = getResources().getString(R.string.no_course_join);
            String text = purchased ? getResources().getString(R.string.no_course_purchase) : defaultText;
            setEmptyText(text);
        } else {
            setEmptyText(getString(R.string.offline_mode_text));
            batchJoinText.setVisibility(View.GONE);
        }
    }

    private void bindJoinClick(View view) {
        view.findViewById(R.id.tv_batch_join).setOnClickListener(this);
    }

    private TextView findJoinCourseText(View view) {
        return (TextView) view.findViewById(R.id.tv_join_course);
    }

    /**
     * Does nothing when the layout has no tv_join_course view, so callers need not check for it.
     */
    private void setEmptyText(String text) {
        if (joinCourseText != null) {
            joinCourseText.setText(text);
        }
    }

    /**
     * Without arguments, purchased stays false and the list shows joined rather than purchased
     * courses.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (CyvivikBaseActivity) getActivity();
        adapter = new CourseListAdapter(mActivity, this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            purchased = bundle.getBoolean("key_for_purchased");
        }
    }

    /**
     * Looks up the same view held in coursesRecyclerView, adds spacing of 10 between rows and
     * attaches the adapter made in onCreate. setHasFixedSize tells the view that adapter changes
     * do not change its own size.
     */
    private void setupRecyclerView(View view) {
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.my_courses_recyclerview);
        SpacingItemDecoration spacingDecoration = new SpacingItemDecoration(10);
        mRecyclerView.addItemDecoration(spacingDecoration);
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        if (adapter != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference so the fragment holds nothing from the activity after
        // detaching.
        listener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Called by the adapter when the end of the list is reached. Example: with totalCourses 45 and
     * 20 rows loaded, pageNo goes from 1 to 2 and the next page is requested without the loader.
     * Once 45 rows are present, nothing more is requested.
     */
    @Override
    public void loadMoreItems() {
        if (adapter != null && (adapter.getItemCount() < totalCourses)) {
            pageNo++;
            // The reply appends rows, because handleCourseList only clears the adapter when pageNo
            // is 1.
            requestData(20122, null, false, null);
        }
    }


    @Override
    public void onDataInvalidated() {
        reloadCourses();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Returns early when there is no activity. Otherwise it picks the endpoint and parameters by
     * reqCode and passes that same code to StringResponseListener, so updateView can tell the
     * replies apart. Any other code leaves the URL and the parameter map empty.
     */
    public void requestData(int reqCode, ArrayList<SCI> infos, boolean showLoader, Batch selectedBatch) {
        if (mActivity == null) {
            return;
        }
        if (showLoader) {
            showLoading();
        }
        String url = "";
        Map<String, String> params = new HashMap<>();
        switch (reqCode) {
            case 20122:
                url = "https://meteorapi.example:3000/course/getMyCoursesListing";
                // The listing sends the page parameters plus whichever filters are set.
                params = getPageParams(mActivity);
                addFilterParams(params);
                break;
            // Count request; its reply is merged into existing rows by updateDoubtCounts.
            case 121:
                url = "https://globalapi.example/app/webroot/v10/Course/myCoursesExtraCounts";
                params = getPageParams(mActivity);
                break;
            // Completion request: the given course list is serialized with Gson and sent as
            // courseInfo, plus the course id when a batch is given.
            case 129:
                url = "https://meteorapi.example:3000/user/studentCourseCompletion";
                params = getPageParams(mActivity);
                Gson gson = new Gson();
                String infoJson = gson.toJson(infos);
                params.put("courseInfo", infoJson);
                if (selectedBatch != null) {
                    params.put("courseId", selectedBatch.getCourse_id());
                }
                break;
            // Unjoin request: it shows a blocking progress dialog, sends the role as teacher or
            // student, and stores the batch in selectedBatch so the reply can delete that course's
            // downloads. selectedBatch must not be null for this code.
            case 147:
                mActivity.showProgressDialog();
                params = getBaseParams();
                params.put("userId", UserPrefs.getUserId(mActivity));
                params.put("token", UserPrefs.getToken(mActivity));
                params.put("userType", UserRoles.isTeacher() ? "teacher" : "student");
                this.selectedBatch = selectedBatch;
                params.put("batchId", selectedBatch.getSection_id());
                params.put("DataFrom", selectedBatch.getDataFrom());
                url = "https://meteorapi.example:3000/course/removeFromMyCourses";
                break;
        }
        // A request is queued only when a network is available and the app is in online mode, and
        // then only if a non-blank grade id is stored.
        if (NetworkUtils.isNetworkAvailable(mActivity) && OfflineModeUtils.isOnlineMode(mActivity)) {
            if (hasToken()) {
                ParamStringRequest request = ParamStringRequest.newPostRequest(url, new StringResponseListener(mActivity, this, reqCode), params);
                CyvivikApplication application = (CyvivikApplication) mActivity.getApplicationContext();
                application.getPreferences().addToRequestQueue(request, url);
            }
        } else {
            if (NetworkUtils.isNetworkAvailable(mActivity)) {

            }
            // Offline or without a network, purchased lists are read from the local cache by
            // CourseDataLoadTask, which answers through the same listener. Other lists only hide
            // the loader and show the empty text when the loader was shown.
            if (this.purchased) {
                new CourseDataLoadTask(url, new StringResponseListener(mActivity, this, reqCode), params, mActivity).execute(20122);
            } else if (showLoader) {
                showContent();
                refreshEmptyState();
            }

        }
    }

    /**
     * Swaps the list for the loader; showContent reverses this.
     */
    final void showLoading() {
        loaderView.setVisibility(View.VISIBLE);
        coursesRecyclerView.setVisibility(View.GONE);
    }

    /**
     * True when a non-blank grade id is stored for the user; requestData sends network requests
     * only when this holds.
     */
    private boolean hasToken() {
        return !StringUtils.isBlank(UserPrefs.getGradeId(mActivity.getApplicationContext()));
    }

    /**
     * Returns a new map each call with token, userId, the current pageNo, userPurchased as true or
     * false and isTestSeries 0, so callers can add entries freely. The same parameters go with a
     * listing reply when it is cached.
     */
    private Map<String, String> getPageParams(Context ctx) {
        Map<String, String> params = getUserParams(ctx);
        params.put("pageNo", pageNo + "");
        params.put("userPurchased", this.purchased + "");
        params.put("isTestSeries", "0");
        return params;
    }

    /**
     * filtersApplied is only ever set to true here; no code in this class sets it back to false.
     */
    private void addFilterParams(Map<String, String> map) {
        if (!StringUtils.isBlank(filterRating)) {
            map.put("filter_rating", this.filterRating);
            this.filtersApplied = Boolean.valueOf(true);
        }
        if (!StringUtils.isBlank(filterInstructor)) {
            map.put("filter_instructor", this.filterInstructor);
            this.filtersApplied = Boolean.valueOf(true);
        }
        if (!StringUtils.isBlank(filterCourseType)) {
            map.put("course_type", this.filterCourseType);
            this.filtersApplied = Boolean.valueOf(true);
        }
    }


    private Map<String, String> getUserParams(Context ctx) {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserPrefs.getToken(ctx));
        params.put("userId", UserPrefs.getUserId(ctx));
        return params;
    }

    /**
     * Receives the replies for every request code. The SD card reply (180) is checked first: a
     * false status shows the not-found dialog, an activation message opens activation, and
     * otherwise it falls through to the switch, which opens details. Any other code hides the
     * loader first and stops early on a null or failed reply.
     */
    @Override
    public void updateView(String response, boolean success, int reqId) {
        if (isDetached() || mActivity == null) {
            return;
        }
        if (180 == reqId) {
            Gson gson = new Gson();
            SDCardResponseModel model = gson.fromJson(response, SDCardResponseModel.class);
            if (!model.isStatus()) {
                SdCardNotFoundDialog.showDialog(model.getMessage(), getFragmentManager());
                return;
            } else if (model.getActivationMsg() != null) {
                openSdCardActivation();
                return;
            }
        } else {
            showContent();
            // A null response is treated as the offline case with no cached data, so the title
            // loses its count and the offline text is shown.
            if (response == null) {
                updateTitle(0);
                setEmptyText("You are offine and Data is not available offline.");
                return;
            } else if (!success) {
                updateTitle(0);
                // On failure the join link is hidden and the existing rows are left as they are.
                emptyView.findViewById(R.id.tv_batch_join).setVisibility(View.GONE);
                return;
            }
        }
        switch (reqId) {
            case 20122:
                // Only successful online replies for purchased lists are cached, saved together
                // with the same page parameters that the request used.
                if (success && !StringUtils.isBlank(response) && OfflineModeUtils.isOnlineMode(mActivity) && purchased) {
                    new CourseDataSaveTask(response, getPageParams(mActivity), mActivity).execute(20122);
                }
                // Page 1 replaces the adapter contents; later pages add to them.
                handleCourseList(response, this.pageNo == 1);
                break;
            case 129:
                Gson gson = new Gson();
                CourseCompletionInfo info = gson.fromJson(response, CourseCompletionInfo.class);
                // Completion figures are applied only when the reply parses and reports success.
                // With a network available, the raw reply is also cached under code 176 with
                // userId and pageNo.
                if (info != null && info.isStatus()) {
                    adapter.updateCompletions(info.getResult_data().getStudents());
                }
                if (NetworkUtils.isNetworkAvailable(mActivity)) {
                    new CourseDataSaveTask(response, getCountParams(mActivity), mActivity).execute(SAVE_COMPLETITION_RESPONSE);
                }
                break;
            case 147:
                Gson gson1 = new Gson();
                UnjoinModel unjoinModel = gson1.fromJson(response, UnjoinModel.class);
                // On a successful unjoin, the session's course list is replaced by the server's
                // remaining courses and the drawer is rebuilt. A NullPointerException on the way
                // clears the session courses instead. Either way, the unjoined course's downloads
                // are deleted and the list reloads from page 1.
                if (unjoinModel.getStatus()) {
                    try {
                        ArrayList<CourseData> courselist = unjoinModel.getResult_data().getCourse();
                        // An empty or missing remaining list leaves the session's courses
                        // untouched.
                        if (courselist != null && courselist.size() > 0) {
                            UserSession userSession = UserSession.getInstance();
                            ArrayList<CourseData> courseList = userSession.getLoginResult().getCourse();
                            // Clears and refills the session's own list object in place rather
                            // than swapping in the reply's list.
                            courseList.clear();
                            courseList.addAll(courselist);
                            userSession.getLoginResult().setCourse(courseList);
                            mActivity.setupDrawerLayout();
                        }

                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        UserSession.getInstance().getLoginResult().setCourse(null);
                        mActivity.setupDrawerLayout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CyvivikDownloadManager.getInstance().deleteCourseContent(this.selectedBatch.getCourse_id());
                    reloadCourses();
                } else {
                    // A failed unjoin shows the server's message and keeps the list unchanged.
                    MessageUtils.showMessage(mActivity, unjoinModel.getMessage());
                }
                break;
            case 121:
                updateDoubtCounts(response);
                break;
            case 180:
                openCourseDetail();
                break;
        }
        // Runs after every reply that reaches the switch, so the empty text matches what the
        // adapter finally holds.
        refreshEmptyState();
    }

    /**
     * Returns when the fragment is not added, because getResources and getString need an attached
     * context. A non-empty adapter clears the text. An empty list shows the join message online,
     * replaced by the no-purchases text for purchased lists, or the offline text offline, with the
     * explore link shown only online.
     */
    private void refreshEmptyState() {
        if (!isAdded()) {
            return;
        }
        if (adapter != null && adapter.getCourses() != null && adapter.getCourses().size() != 0) {
            setEmptyText("");
        } else if (OfflineModeUtils.isOnlineMode(mActivity)) {
            setEmptyText(getResources().getString(R.string.msg_join_batch));
            if (this.purchased) {
                setEmptyText("No Purchases yet");
            }
            batchJoinText.setText(getString(R.string.explore_suggested));
            batchJoinText.setVisibility(View.VISIBLE);

        } else {
            setEmptyText(getString(R.string.offline_mode_text));
            batchJoinText.setVisibility(View.GONE);
        }
    }

    /**
     * Restarts paging: it clears the refresh flag and the rows, sets page 1, asks the queue to
     * cancel requests under 20122, then requests page 1 with the loader shown. Callers need
     * mActivity and the adapter to be set.
     */
    final void reloadCourses() {
        needsRefresh = false;
        this.adapter.clearCourses();
        adapter.notifyDataSetChanged();
        resetPage();
        CyvivikApplication application = (CyvivikApplication) mActivity.getApplicationContext();
        application.getPreferences().cancelRequests(20122);
        requestData(20122, null, true, null);
    }


    /**
     * Opens activation for selectedBatch's course with this fragment as target and request code
     * 10; onActivityResult then opens the course details.
     */
    private void openSdCardActivation() {
        Bundle bundle = new Bundle();
        bundle.putString("courseId", this.selectedBatch.getCourse_id());
        SdCardActivationFragment sdCardActivationFragment = new SdCardActivationFragment();
        sdCardActivationFragment.setTargetFragment(this, requestCode);
        mActivity.replaceFragment(sdCardActivationFragment, bundle, true);
    }


    /**
     * Opens the detail screen for selectedBatch, converting it to a Course each time a field is
     * read. The subject id comes from preferences through toCourse; when that is null, the first
     * subject's id is used. Any exception, such as a null selectedBatch or an empty subject list,
     * is logged and no screen opens.
     */
    protected void openCourseDetail() {
        try {
            Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
            intent.putExtra("key_override_animation", true);
            intent.putExtra("course", toCourse(selectedBatch));
            intent.putExtra("courseId", toCourse(selectedBatch).getCourse_id());
            if (toCourse(selectedBatch).getSubject_id() != null) {
                intent.putExtra("subjectId", toCourse(selectedBatch).getSubject_id());
            } else {
                intent.putExtra("subjectId", toCourse(selectedBatch).getSubjects().get(0).getId());
            }
            // The whole Batch is sent under the batchId key, which compiles only because Batch is
            // Serializable or Parcelable.
            intent.putExtra("batchId", selectedBatch);
            intent.putExtra("param_purchased", this.purchased);
            intent.putExtra("DataFrom", this.selectedBatch.getDataFrom());
            intent.putExtra("is_from_my_course", true);
            mActivity.startActivity(intent);
        } catch (Exception e2) {
            ErrorLogger.logException(e2);
        }

    }

    /**
     * Copies the fields the detail screen uses. The teacher falls back to the instructor name,
     * isFreeForPrev becomes a string, the course is marked with isMineCourse 0, and the subject id
     * is read from preferences, not from the batch.
     */
    private Course toCourse(Batch batch) {
        Course course = new Course();
        course.setCourse_id(batch.getCourse_id());
        course.setCourse_name(batch.getCourse_name());
        course.setDescription(batch.getCourse_description());
        course.setDataFrom(batch.getDataFrom());
        course.setPrice_info(batch.getPrice_info());
        course.setSubjects(batch.getSubjects());
        course.setTeacher(batch.getTeacher() != null ? batch.getTeacher() : batch.getInstructor_name());
        course.setIsFreeForPrev("" + batch.isFreeForPrev());
        course.setIsMineCourse(0);
        course.setSize(batch.getSize());
        course.setDuration(batch.getDuration());
        course.setSubject_id(UserPrefs.getSubjectId(mActivity));
        return course;
    }

    final void showContent() {
        loaderView.setVisibility(View.GONE);
        coursesRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only when the parent is a CoursesFragment, passing the title through
     * onSearchQueryChanged. A count of 0 gives "My Courses", and 12 gives "My Courses - 12".
     */
    private void updateTitle(int count) {
        Fragment fragment = this.getParentFragment();
        if (fragment != null && fragment instanceof CoursesFragment) {
            CoursesFragment objCoursesFragment = (CoursesFragment) fragment;
            if (count == 0) {
                objCoursesFragment.onSearchQueryChanged("My Courses");
            } else {
                objCoursesFragment.onSearchQueryChanged("My Courses - " + count);

            }
        }
    }

    /**
     * Returns 0 for null, blank or non-numeric text: "37" gives 37, "37a" gives 0. A zero total
     * stops loadMoreItems from paging.
     */
    private int parseIntSafe(String number) {
        try {
            return Integer.parseInt(number);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Request code under which the completion reply is cached.
     */
    private static final int SAVE_COMPLETITION_RESPONSE = 176;

    /**
     * Parameters stored with the cached completion reply: only userId and the current page.
     */
    private Map<String, String> getCountParams(Context ctx) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserPrefs.getUserId(ctx));
        params.put("pageNo", pageNo + "");
        return params;
    }

    /**
     * Parses one listing page. With no batches, it shows the join message and link, keeps the
     * existing rows and returns. Otherwise it stores the total, updates the title, hides unjoin
     * controls for purchased lists, replaces or adds rows, and asks for completion data for this
     * page only. Parse errors are logged and leave the list unchanged.
     */
    private void handleCourseList(String response, boolean clearBatch) {
        try {
            BatchList batchList = new Gson().fromJson(response, BatchList.class);
            if (!hasBatches(batchList)) {
                if (isAdded()) {
                    updateTitle(0);
                    setEmptyText(getResources().getString(R.string.msg_join_batch));
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.findViewById(R.id.tv_batch_join).setVisibility(View.VISIBLE);
                }
                return;
            }
            // The total drives both the title count and the paging limit in loadMoreItems.
            totalCourses = parseIntSafe(batchList.getResult_Data().getTotal_courses());
            updateTitle(totalCourses);
            adapter.setUnjoinHidden(purchased);
            if (clearBatch) {
                this.adapter.clearCourses();
            }
            adapter.setCourses(batchList.getResult_Data().getBatch());
            adapter.notifyDataSetChanged();
            emptyView.findViewById(R.id.tv_batch_join).setVisibility(View.GONE);

            try {
                // Sent without the loader and without a batch; any exception while building the
                // course list is ignored, so the page stays shown.
                requestData(129, toSciList(batchList.getResult_Data().getBatch()), false, null);
            } catch (Exception e) {

            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Merges counters from the count reply into rows with the same course id. Every reply record
     * is compared with every row, so one record can update several rows. Example: a record with
     * course id 7 copies its doubt, discussion, batch and update counts into each row whose id is
     * 7. Rows with no match keep their values, and the adapter is refreshed only if something
     * changed.
     */
    private void updateDoubtCounts(String response) {
        boolean updatePerformed = false;
        Gson gson = new Gson();
        BatchList batchList = gson.fromJson(response, BatchList.class);
        if (hasBatches(batchList)) {
            List<CourseInfoRecord> realList = adapter.getCourses();
            List<CourseInfoRecord> backEndList = batchList.getResult_Data().getBatch();
            if (backEndList != null && !backEndList.isEmpty()) {
                for (int i = 0; i < backEndList.size(); i++) {
                    CourseInfoRecord backend = backEndList.get(i);
                    if (backend != null && backend.getPsCourseId() != null) {
                        for (int j = 0; j < realList.size(); j++) {
                            CourseInfoRecord real = realList.get(j);
                            // equals is called on the reply's id, which was checked for null
                            // above, so rows with a null id just do not match.
                            if (backend.getPsCourseId().equals(real.getPsCourseId())) {
                                updatePerformed = true;
                                real.setNewDoubtCount(backend.getNewDoubtCount());
                                real.setTotalDoubtCount(backend.getTotalDoubtCount());
                                real.setNewDisscussionCount(backend.getNewDisscussionCount());
                                real.setTotalDiscussionCount(backend.getTotalDiscussionCount());
                                real.setTotalBatchCount(backend.getTotalBatchCount());
                                real.setNewUpdateCount(backend.getNewUpdateCount());
                                real.setTotalUpdateCount(backend.getTotalUpdateCount());
                            }
                        }
                    }
                }
                if (updatePerformed) {
                    adapter.notifyDataSetChanged();
                }

            }
        }
    }


    private void resetPage() {
        pageNo = 1;
    }

    /**
     * True only for a success status with a non-empty batch list; a null result throws, and
     * handleCourseList's catch logs it.
     */
    private boolean hasBatches(BatchList result) {
        return result.isStatus() &&
                result.getResult_Data() != null &&
                result.getResult_Data().getBatch() != null &&
                result.getResult_Data().getBatch().size() > 0;
    }

    /**
     * Keeps only the course id and data source of each row, in list order, for the completion
     * request.
     */
    private ArrayList<SCI> toSciList(ArrayList<CourseInfoRecord> batch) {
        ArrayList<SCI> sciList = new ArrayList<>(batch.size());
        for (CourseInfoRecord batchInfo : batch) {
            SCI sci = new SCI();
            sci.setCourseId(batchInfo.getPsCourseId());
            sci.setDataFrom(batchInfo.getDataFrom());
            sciList.add(sci);
        }
        return sciList;
    }

    /**
     * Rows store their adapter position in the view tag, and it is parsed back to an index here.
     * The first switch stops share and rate-button taps while offline, showing a toast. The second
     * switch then dispatches; the rating bar and rating container get their own offline check
     * inside their case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_share:
            case R.id.ib_rate_course:
                if (!OfflineModeUtils.isOnlineMode(mActivity)) {
                    Toast.makeText(mActivity.getApplicationContext(), getString(R.string.offline_mode_toast), Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
        }
        int selectedCourseIndex;
        CourseInfoRecord courseInfo;
        switch (v.getId()) {
            // Unjoin goes through the price dialog with a CourseSyncCallback rather than calling
            // requestData directly.
            case R.id.tv_unjoin_course:
                StatsUtils.sendEvent("mycourse_unjoin_clicked");
                selectedCourseIndex = Integer.parseInt(v.getTag().toString());
                Batch batch = toBatch(adapter.getCourses().get(selectedCourseIndex));
                CourseJoinManager.create().showPriceDialog(new CourseSyncCallback(this), mActivity, batch, mActivity.getSupportFragmentManager());
                break;
            case R.id.tv_batch_join:
                // Offline, the empty-state link leads to going online; online, it switches the
                // parent CoursesFragment to its first tab.
                if (!OfflineModeUtils.isOnlineMode(mActivity)) {
                    NavigationUtils.goOnline(mActivity);
                } else {
                    ((CoursesFragment) getParentFragment()).selectTab(0);
                }
                break;
            case R.id.ratingBar:
            case R.id.rating_container:
            case R.id.ib_rate_course:
                if (!OfflineModeUtils.isOnlineMode(mActivity)) {
                    Toast.makeText(mActivity.getApplicationContext(), getString(R.string.offline_mode_toast), Toast.LENGTH_SHORT).show();
                } else if (NetworkUtils.isNetworkAvailable(mActivity)) {
                    selectedCourseIndex = Integer.parseInt(v.getTag().toString());
                    courseInfo = adapter.getCourses().get(selectedCourseIndex);
                    this.showRatingDialog(courseInfo);
                } else {
                    MessageUtils.showMessage(mActivity, getString(R.string.toast_error_network));
                }
                break;
            case R.id.my_course_row_parent_layout:
                logOfflineClick();
                selectedCourseIndex = Integer.parseInt(v.getTag().toString());
                batch = toBatch(adapter.getCourses().get(selectedCourseIndex));
                // Courses flagged free for preview cannot be opened offline, and expired courses
                // are refused before openCourseContent runs.
                if (batch.isFreeForPrev() && !OfflineModeUtils.isOnlineMode(mActivity)) {
                    NavigationUtils.showAlertDialog(mActivity, "Offline unavailable", "Sorry this course is available only for online streaming.", "Ok", 0, true);
                    return;
                }
                if (adapter.isExpired(adapter.getCourses().get(selectedCourseIndex))) {
                    MessageUtils.showMessage(mActivity, "Course has been Expired");
                    return;
                }
                openCourseContent(batch);
                break;
            // Builds the share text by appending the category, subcategory, grade and subject ids
            // as path segments, then course_id, is_paid (from getIs_free) and data_from as query
            // values.
            case R.id.ib_share:
                selectedCourseIndex = Integer.parseInt(v.getTag().toString());
                batch = toBatch(adapter.getCourses().get(selectedCourseIndex));

                UserSession userSession = UserSession.getInstance();
                userSession.getLoginResult();
                String first_name = UserPrefs.getCategoryId(getActivity());
                String second_name = UserPrefs.getSubcategoryId(getActivity());
                String invite = "Hey! I found this really useful course on Studyline App, join it now ";
                String baseUrl = "http://www.studyline.example/app/join-course/";
                String user = invite + baseUrl + first_name + "/";
                String student = user + second_name + "/";
                String grade = student + UserPrefs.getGradeId(getActivity()) + "/";
                String subject = grade + batch.getSubject_id();
                String course = subject + "?course_id=" + batch.getCourse_id();
                String is_paid = course + "&is_paid=" + batch.getIs_free();

                String url = is_paid + "&data_from=" + batch.getDataFrom();

                ShareUtils.shareToApps(mActivity, "Share App Via", "Join me on Studyline App!", url);
                break;

        }
    }

    /**
     * Converts a row into the Batch used by unjoin, opening and sharing. The subject id comes from
     * preferences, not from the row.
     */
    private Batch toBatch(CourseInfoRecord courseInfoRecord) {
        Batch batch = new Batch();
        batch.setIsTestSeries(courseInfoRecord.isTestSeries());
        batch.setGradeId(courseInfoRecord.getGradeId());
        batch.setPlatform(courseInfoRecord.getHw_type());
        batch.setCourse_id(courseInfoRecord.getPsCourseId());
        batch.setCourse_name(courseInfoRecord.getCourseName());
        batch.setDescription(courseInfoRecord.getDescription());
        batch.setDataFrom(courseInfoRecord.getDataFrom());
        batch.setPrice_info(courseInfoRecord.getPrice_info());
        batch.setSubjects(courseInfoRecord.getSubjects());
        batch.setTeacher(courseInfoRecord.getTeacher());
        batch.setIsFreeForPrev(courseInfoRecord.getIsFreeForPrev());
        batch.setSize(courseInfoRecord.getSize());
        batch.setDuration(courseInfoRecord.getDuration());
        batch.setSubject_id(UserPrefs.getSubjectId(mActivity));
        return batch;
    }

    /**
     * Sends the analytics event inside a try, so a tracking failure only prints a stack trace and
     * does not stop the click from being handled.
     */
    protected static void logOfflineClick() {
        try {
            Map<String, String> map = new HashMap<>();
            StatsUtils.sendEvent("offline_DDcourse_clicked");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the batch first, because each branch below ends in code that reads selectedBatch. Pen
     * drive content only shows a message. SD card content needs storage access: below Marshmallow
     * it proceeds directly, otherwise it checks the permission or requests it with code 4.
     * Anything else opens details.
     */
    private void openCourseContent(Batch batch) {
        try {
            this.selectedBatch = batch;
            if (CourseConstants.HW_TYPE.PEN_DRIVE.getId().equals(batch.getPlatform())) {
                Snackbar.make(mActivity.findViewById(R.id.content_frame), "This is pen drive content. Please use Studyline desktop application.", Snackbar.LENGTH_LONG).show();
            } else if (CourseConstants.HW_TYPE.SD_CARD.getId().equals(batch.getPlatform())) {
                if (!AndroidVersionUtils.isMarshmallowOrAbove()) {
                    requestSdCardActivation();
                } else if (PermissionUtils.hasPermission(mActivity, PermissionUtils.STORAGE_PERMISSIONS[0])) {
                    requestSdCardActivation();
                } else {
                    PermissionUtils.requestPermissionWithRationale(mActivity, 4, PermissionUtils.STORAGE_PERMISSIONS,
                            PermissionUtils.STORAGE_PERMISSIONS[0], "This lets Studyline access your device storage.", "You denied permission,unable to read storage.");
                }
            } else {
                openCourseDetail();
            }
        } catch (Exception e2) {
            ErrorLogger.logException(e2);
        }

    }

    /**
     * Sends the user id, device id, course id and expiry of selectedBatch through
     * SdCardContentTask; the reply reaches updateView as code 180.
     */
    public void requestSdCardActivation() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserPrefs.getUserId(mActivity));
        params.put("expiry_date", this.selectedBatch.getExpired_on());
        params.put("courseId", this.selectedBatch.getCourse_id());
        params.put("deviceId", UserPrefs.getDeviceId(mActivity));

        new SdCardContentTask(new StringResponseListener(getActivity(), this, 180),
                params, getActivity()).execute(180);
    }

    /**
     * Passes the course id and name in a RatingModel under rat_model, with this fragment as the
     * dialog's result target.
     */
    private void showRatingDialog(CourseInfoRecord courseInfo) {
        Bundle bundleRating = new Bundle();
        RatingModel ratingModel = new RatingModel();
        ratingModel.setCourseId(courseInfo.getPsCourseId());
        ratingModel.setCourseName(courseInfo.getCourseName());
        bundleRating.putParcelable("rat_model", ratingModel);
        CourseRatingDialogFragment ratDialog = new CourseRatingDialogFragment();
        ratDialog.setResultTarget(this);
        ratDialog.setArguments(bundleRating);
        ratDialog.show(getFragmentManager(), CourseRatingDialogFragment.class.getSimpleName());
    }

    /**
     * Reacts only to the SD card activation result, request code 10 with RESULT_OK. It pops the
     * activation fragment, shows a confirmation toast and opens details for the stored
     * selectedBatch; failures are logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.requestCode == requestCode && Activity.RESULT_OK == resultCode) {
            try {
                getActivity().getSupportFragmentManager().popBackStack();
                Toast.makeText(getActivity().getApplicationContext(), "Sd card Activated", Toast.LENGTH_SHORT).show();
                openCourseDetail();
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }

        }
    }

    /**
     * Tracks the screen under an offline or online name, reloads if needsRefresh was set
     * elsewhere, then registers for course-change broadcasts. Because onPause unregisters, the
     * receiver only hears broadcasts while the screen is resumed.
     */
    @Override
    public void onResume() {
        if (!OfflineModeUtils.isOnlineMode(mActivity)) {
            StatsUtils.trackScreen("offline mode_my courses");
        } else {
            StatsUtils.trackScreen("my courses_listing");
        }
        if (needsRefresh) {
            reloadCourses();
        }
        super.onResume();
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(courseChangeReceiver, new IntentFilter("action_courses_changed"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(courseChangeReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

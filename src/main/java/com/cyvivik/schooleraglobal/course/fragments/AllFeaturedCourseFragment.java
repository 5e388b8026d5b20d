/*
 * A fragment that lists the courses of one category, chosen by the "courseId" argument, and pages
 * through them. onCreateView wires the views and asks for expiring courses, the first listing page
 * and the sort keys. Every request goes through loadCourses under an event id, and the reply comes
 * back to updateView under the same id. A listing reply fills the adapter and then starts an
 * asset-count request for those same courses. Paging uses pageNo: reloadCourses sets it to 1 and
 * loadMoreItems adds one, and filters come from the static CourseSessionCache and from
 * onFilterChange.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.ListPopupWindow;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.batch.fragments.CourseDataLoadTask;
import com.cyvivik.schooleraglobal.batch.fragments.CourseDataSaveTask;
import com.cyvivik.schooleraglobal.choosegradesubjects.model.Grade;
import com.cyvivik.schooleraglobal.choosegradesubjects.model.Subjects;
import com.cyvivik.schooleraglobal.course.adapters.BatchCourseDropdownAdapter;
import com.cyvivik.schooleraglobal.course.adapters.CourseListAdapter;
import com.cyvivik.schooleraglobal.course.models.RatingModel;
import com.cyvivik.schooleraglobal.course.models.Sort;
import com.cyvivik.schooleraglobal.dashboard.models.AllFeaturedCourseModel;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.CourseRelatedInfo;
import com.cyvivik.schooleraglobal.dashboard.models.Course_assets;
import com.cyvivik.schooleraglobal.dashboard.models.Result_data;
import com.cyvivik.schooleraglobal.dashboard.models.SCI;
import com.cyvivik.schooleraglobal.taketest.adapters.LoadMoreListener;
import com.cyvivik.schooleraglobal.taketest.fragments.DataInvalidationListener;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the list's item-click and touch listener, as the adapter's load-more and
 * data-invalidation callback, and as the response listener for its own requests.
 */
public class AllFeaturedCourseFragment extends BaseFragment implements
        View.OnTouchListener, AdapterView.OnItemClickListener, LoadMoreListener,
        DataInvalidationListener {

    private boolean firstLaunch = true;
    /**
     * Holds the "Renew_alert" preference read in onCreateView, which is true when the key has
     * never been stored.
     */
    boolean loaded;
    /**
     * Set only for the first listing result, so that updateFilterVisibility can hide the refine
     * and sort bar when there are fewer than two results. Any session filter in loadCourses clears
     * it first.
     */
    private boolean firstLoad = true;

    /**
     * Event ids tag each request sent by loadCourses, and the same id selects the matching branch
     * in updateView.
     */
    private static final int EVENT_GET_ALL_FEATURED_COURSE_INFO = 128;
    private static final int EVENT_JOIN = 145;
    private static final int EVENT_SORT_SETTINGS = 202;

    /**
     * The sort key and direction, sent with listing requests only when they are not blank.
     */
    String sortBy;
    String sortOrder;

    private View separatorView;
    private View loaderView;

    private ListView courseListView;
    private View emptyView;
    /**
     * The parsed reply of the sort-keys request. Until it arrives and carries result data, tapping
     * sort opens no menu.
     */
    private Sort sortData;
    private CourseListAdapter courseAdapter;

    private ScreenStateReceiver screenReceiver;
    /**
     * The raw JSON of the latest listing reply, stored before the reply is checked for validity.
     */
    String lastResponse;

    private TextView sortText;
    TextView filterText;

    RelativeLayout filterLayout;

    private RelativeLayout refineSortLayout;
    private View dividerView;
    private TextView filterButton;
    private static final int EVENT_DOWNLOAD_SKIP = 15;
    private static final int EVENT_EXTRA_COUNTS = 121;
    TextView resultCountText;

    TextView headerText;
    RelativeLayout batchLayout;

    /**
     * The 1-based page sent as "pageNo". A value of 1 makes parseCourses replace the list rather
     * than append to it.
     */
    private int pageNo;

    UpdateViewListener deleteAllDownloadsCallback = new DeleteAllDownloadsCallback(this);

    /**
     * Filters saved by storeFilters and added to the params only by addFilterParams, which runs
     * for EVENT_DOWNLOAD_SKIP requests.
     */
    private String ratingFilter;
    private String instructorFilter;
    private String courseTypeFilter;

    /**
     * Handles the expiring-courses reply sent by requestRenewStatus.
     */
    UpdateViewListener renewStatusCallback = new RenewStatusCallback(this);
    String unusedText = null;

    private static final int EVENT_COURSE_LISTING = 170;
    private Boolean unusedFlagN = false;
    /**
     * Becomes true once addFilterParams adds any filter, and it picks the green filter icon in
     * updateView. Nothing in this class sets it back to false.
     */
    private Boolean hasFilters = false;
    SharedPreferences preferences;

    /**
     * Clears the static session filters (grade, rating and subject name) and the tag list, so that
     * choices made in an earlier instance are not sent with this instance's first listing request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CourseSessionCache.setGrade(null);
        CourseSessionCache.setProgress(0.0f);
        CourseSessionCache.setSubjectName(null);
        // The tag list may not exist yet, so it is cleared only when present.
        if (CourseSessionCache.tags != null) {
            CourseSessionCache.tags.clear();
        }
        setToShowGlobalCategorySelection(true);
    }

    /**
     * Builds the view and starts the first loads. The adapter must be created before
     * reloadCourses, because reloadCourses clears it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        refreshBanner();
        RelativeLayout rlBatch = (RelativeLayout) inflater.inflate(R.layout.fragment_all_featured_course, container, false);
        FontUtils.applyFont(getActivity(), rlBatch);
        FontUtils.applyFont(mActivity, (TextView) rlBatch.findViewById(R.id.tvFilter));
        FontUtils.applyFont(mActivity, (TextView) rlBatch.findViewById(R.id.tv_sort));

        this.filterText = (TextView) rlBatch.findViewById(R.id.tvFilter);

        this.refineSortLayout = (RelativeLayout) rlBatch.findViewById(R.id.rl_refine_sort);

        this.loaderView = rlBatch.findViewById(R.id.loader);
        ProgressBar progressBar = (ProgressBar) this.loaderView.findViewById(R.id.imgLoader);
        // Tints the indeterminate spinner with the primary green colour.
        progressBar.getIndeterminateDrawable().setColorFilter(mActivity.getResources().getColor(R.color.PrimaryColorGreen), PorterDuff.Mode.SRC_ATOP);
        rlBatch.findViewById(R.id.tv_batch_join).setOnClickListener(this);
        this.courseListView = (ListView) rlBatch.findViewById(R.id.lv_batch_container);
        this.resultCountText = (TextView) rlBatch.findViewById(R.id.tv_result_count);
        this.separatorView = rlBatch.findViewById(R.id.seperator);

        this.sortText = (TextView) rlBatch.findViewById(R.id.tv_sort);
        this.dividerView = rlBatch.findViewById(R.id.divider);
        this.sortText.setOnClickListener(this);
        this.filterButton = (TextView) rlBatch.findViewById(R.id.tvFilter);


        // The filter button gets its click listener only if the network is up when the view is
        // created. Offline, it does nothing until the view is built again.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            MessageUtils.showToast(getActivity(), getActivity().getString(R.string.toast_error_network));
        } else {
            this.filterButton.setOnClickListener(new CourseRefineClickListener(this));
        }

        this.emptyView = findEmptyView(rlBatch);
        this.courseListView.setEmptyView(this.emptyView);
        getArguments().getString("courseId");

        // The fragment is passed twice, for the adapter's callbacks, along with the list and the
        // screen name taken from the arguments.
        this.courseAdapter = new CourseListAdapter(getActivity(), this, this, this.courseListView, getArguments().getString("eid_screen_name"));

        this.courseListView.setAdapter(this.courseAdapter);
        this.courseListView.setOnItemClickListener(this);
        this.batchLayout = (RelativeLayout) rlBatch.findViewById(R.id.rl_renew_banner);
        this.headerText = (TextView) rlBatch.findViewById(R.id.txv_renew_header);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        this.loaded = this.preferences.getBoolean("Renew_alert", true);
        // Order: expiring courses, then the header, then page 1 of the listing, then the sort
        // keys. Both loads show the loader, and updateView hides it on the first reply of either.
        requestRenewStatus();
        setupHeader();
        setShowPlusButton(false);
        reloadCourses();
        loadCourses(EVENT_SORT_SETTINGS, null, true);

        return rlBatch;
    }

    /**
     * Tells the host activity to refresh its banner with the value "0".
     */
    private void refreshBanner() {
        mActivity.refreshBanner("0");
    }

    /**
     * The loader and the list take turns being visible: one is shown while the other is gone.
     */
    private void hideLoader() {
        this.loaderView.setVisibility(View.GONE);
        this.courseListView.setVisibility(View.VISIBLE);
    }

    private void showLoader() {
        this.courseListView.setVisibility(View.GONE);
        this.loaderView.setVisibility(View.VISIBLE);
    }

    public void checkConnection() {
        if (!UserRoles.isStudent()) {
        }
    }


    /**
     * Undoes the two steps of onResume. It clears the window flag added there and unregisters the
     * screen receiver, so each resume/pause pair registers the receiver and removes it once.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            mActivity.getWindow().clearFlags(128);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Activity activity = getActivity();
        if (activity != null && this.screenReceiver != null) {
            activity.unregisterReceiver(this.screenReceiver);
        }
    }


    /**
     * Tracks a screen view only for the free-course category "5". It calls equals on the argument,
     * so a missing "courseId" throws here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getArguments().getString("courseId").equals("5")) {
            StatsUtils.trackScreen("courses_free_listing");
        }

        // Keep the screen on while the list is shown
        try {
            mActivity.getWindow().addFlags(128);
        } catch (Exception e) {
            e.printStackTrace();
        }
        checkConnection();

        Activity activity = getActivity();
        if (activity != null) {
            // Listens for the screen turning on and off. Android delivers these two broadcasts
            // only to receivers registered in code, which is why it is done here and not in the
            // manifest.
            IntentFilter intentfilter = new IntentFilter("android.intent.action.SCREEN_ON");
            intentfilter.addAction("android.intent.action.SCREEN_OFF");
            this.screenReceiver = new ScreenStateReceiver(this);
            activity.registerReceiver(this.screenReceiver, intentfilter);
        }
    }

    /**
     * Asks which of the user's courses expire soon; renewStatusCallback shows the renew banner and,
     * once, the renew pop-up.
     */
    private void requestRenewStatus() {
        // Offline, it returns with no request and no cached fallback, unlike loadCourses. No
        // banner data arrives in that case.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        String url = "https://api.learning.example/app/webroot/v10/Course/coursesExpiringSoon";
        HashMap<String, String> params = getBaseParams();
        params.put("userId", UserPrefs.getUserId(getActivity()));
        params.put("token", UserPrefs.getToken(getActivity()));
        // The reply goes to renewStatusCallback under identifier 0, not to this fragment's
        // updateView.
        ParamStringRequest request = ParamStringRequest.newPostRequest(url,
                new StringResponseListener(getActivity(), renewStatusCallback, 0), params);
        ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(request, url);
    }

    /**
     * Empties the list right away by clearing the adapter and notifying it, then resets to page 1.
     * It passes 170, the listing event id, to cancelRequests before queuing a fresh listing
     * request with the loader shown.
     */
    final void reloadCourses() {
        this.courseAdapter.clear();
        this.courseAdapter.notifyDataSetChanged();
        resetPage();
        ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().cancelRequests(Integer.valueOf(170));
        loadCourses(170, null, true);
    }

    /**
     * A change of subject or grade restarts the listing from page 1.
     */
    @Override
    public void onSubjectSelected(Subjects subject) {
        reloadCourses();
    }

    @Override
    public void onGradeSelected(Grade grade) {
        reloadCourses();
    }

    private void resetPage() {
        this.pageNo = 1;
    }

    /**
     * isRefineEnabled always returns false, so the grade/subject selector and the refine menu are
     * both hidden. The header shows the "courseName" argument.
     */
    private void setupHeader() {
        setShowGradeSubjectSelction(isRefineEnabled());
        setShowRefineMenu(isRefineEnabled());
        mActivity.setHeaderName(getArguments().getString("courseName"));
    }

    /**
     * The join button switches the parent to tab index 1, but only when the parent is a
     * CoursesFragment. Sort shows a network toast when offline, and otherwise logs an event and
     * opens the popup. Any exception is logged and the click does nothing more.
     */
    @Override
    public void onClick(View view) {
        System.out.print("hello");
        switch (view.getId()) {
            case R.id.tv_batch_join:
                if (getParentFragment() instanceof CoursesFragment)
                    ((CoursesFragment) getParentFragment()).selectTab(1);
                return;
            case R.id.tv_sort:
                try {
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        MessageUtils.showToast(getActivity(), getActivity().getString(R.string.toast_error_network));
                        return;
                    } else {
                        StatsUtils.sendEvent("course_sort");
                        showSortMenu(this.sortText, this.sortData);
                        return;
                    }
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                    return;
                }

            default:
                return;
        }
    }

    /**
     * Builds a RatingModel from the course's id and name and passes it as the "rat_model"
     * parcelable. The dialog reports its result back to this fragment.
     */
    private void openRatingDialog(CourseInfoRecord course) {
        Bundle b = new Bundle();
        RatingModel ratModel = new RatingModel();
        ratModel.setCourseId(course.getPsCourseId());
        ratModel.setCourseName(course.getCourseName());
        b.putParcelable("rat_model", ratModel);
        CourseRatingDialogFragment dialogFragment = new CourseRatingDialogFragment();
        dialogFragment.setResultTarget(this);
        dialogFragment.setArguments(b);
        dialogFragment.show(getFragmentManager(), CourseRatingDialogFragment.class.getSimpleName());
    }

    private View findEmptyView(RelativeLayout rlBatch) {
        return rlBatch.findViewById(R.id.rl_batch_list_empty_view);
    }

    /**
     * Ignores replies once the fragment is detached or has no activity. It hides the loader for
     * every identifier before branching, so the first reply ends the loading state even while
     * other requests are still pending.
     */
    @Override
    public void updateView(String displayText, boolean success, int identifier) {
        if (!isDetached() && getActivity() != null) {
            hideLoader();
            switch (identifier) {
                case EVENT_SORT_SETTINGS /*202*/:
                    try {
                        // A parse error is logged and leaves the menu data as it was. A reply
                        // whose status is false is shown as a toast.
                        this.sortData = new Gson().fromJson(displayText, Sort.class);
                        if (!this.sortData.isStatus()) {
                            MessageUtils.showToast(this.mActivity, this.sortData.getMessage());
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        ErrorLogger.logException(e);
                        return;
                    }
                case EVENT_COURSE_LISTING /*170*/:
                    // Only page 1 replaces the current rows; a later page is appended.
                    parseCourses(displayText, this.pageNo == 1);
                    return;
                case EVENT_JOIN /*145*/:
                    if (success && !StringUtils.isBlank(displayText)) {
                        // A successful, non-blank join reply is handed to CourseDataSaveTask with
                        // the course params, and the task runs under event 15.
                        new CourseDataSaveTask(displayText, buildCourseParams(this.mActivity), this.mActivity).execute(new Integer[]{Integer.valueOf(EVENT_DOWNLOAD_SKIP)});
                        return;
                    }
                    return;
                case EVENT_GET_ALL_FEATURED_COURSE_INFO /*128*/:
                    try {
                        // The asset reply supplies per-course counts that the adapter merges into
                        // its rows. A status of false is shown as a toast instead.
                        CourseRelatedInfo relatedInfo = new Gson().fromJson(displayText, CourseRelatedInfo.class);
                        if (relatedInfo.isStatus()) {
                            showCourseAssets(relatedInfo.getResult_data().getCourse_assets());
                            return;
                        } else {
                            MessageUtils.showToast(this.mActivity, relatedInfo.getMessage());
                            return;
                        }
                    } catch (Exception e2) {
                        ErrorLogger.logException(e2);
                        return;
                    }
                case EVENT_DOWNLOAD_SKIP /*15*/:
                    // Picks the filter icon: green once any filter has been sent, the plain refine
                    // icon otherwise.
                    if (this.hasFilters) {
                        TextView textView = (TextView) getActivity().findViewById(R.id.tvFilter);
                        Drawable img = getResources().getDrawable(R.drawable.ic_filter_list_green_24dp);
                        textView.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                    } else {
                        TextView textView2 = (TextView) getActivity().findViewById(R.id.tvFilter);
                        Drawable img2 = getResources().getDrawable(R.drawable.refine);
                        textView2.setCompoundDrawablesWithIntrinsicBounds(img2, null, null, null);
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Shows a modal dropdown of sort options under the sort button. Choosing an option is handled
     * by SortItemClickListener. The divider is set after show(), because ListPopupWindow creates
     * its list view only when it is shown.
     */
    private void showSortMenu(View anchorView, Sort sort) {
        if (sort != null && sort.getResult_data() != null) {
            int width = getResources().getDimensionPixelSize(R.dimen.PopupMenuWidth);
            ListPopupWindow popupMenu = new ListPopupWindow(getActivity());
            popupMenu.setContentWidth(width);
            popupMenu.setAnchorView(anchorView);
            popupMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_bg));
            popupMenu.setAdapter(new BatchCourseDropdownAdapter(getActivity(), sort));
            popupMenu.setOnItemClickListener(new SortItemClickListener(this, popupMenu, sort));
            popupMenu.setModal(true);
            popupMenu.show();
            popupMenu.getListView().setDivider(new ColorDrawable(-2039584));
            popupMenu.getListView().setDividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_height));
        }
    }

    private void showCourseAssets(List<Course_assets> courseAssets) {
        // Applies the counts only when there are some, the view still exists and the adapter is
        // set, because the reply can arrive after the view is torn down.
        if (courseAssets != null && !courseAssets.isEmpty() && getView() != null && this.courseAdapter != null) {
            this.courseAdapter.applyAssetCounts(courseAssets);
        }
    }

    /**
     * Parses a listing reply. For example, total_courses "42" sets the count text to "42 results"
     * and the adapter's total to 42, then adds the rows and asks for their asset counts. An
     * invalid reply sets the total to 0 and shows the server message in the empty view. Any
     * exception, such as an empty course group, is logged and skips the filter-bar update.
     */
    private void parseCourses(String results, boolean clearExisting) {
        try {
            AllFeaturedCourseModel courseResponse = new Gson().fromJson(results, AllFeaturedCourseModel.class);
            this.lastResponse = results;
            int totalCount;
            if (isValidResponse(courseResponse)) {
                totalCount = parseIntSafe(courseResponse.getResult_data().getTotal_courses());
                this.resultCountText.setText(courseResponse.getResult_data().getTotal_courses() + " results");
                this.courseAdapter.setTotalItemCount(totalCount);
                if (clearExisting) {
                    this.courseAdapter.clear();
                }
                // Only the first course group of the reply is read.
                this.courseAdapter.addData(courseResponse.getResult_data().getView_all_courses().get(0).getList());
                if (isFreeCourse()) {
                    // Free courses switch the adapter to direct buying.
                    this.courseAdapter.setUseDirectBuy(Boolean.valueOf(true));
                }
                this.courseAdapter.notifyDataSetChanged();
                // The asset request has its own try block, so a failure there still lets
                // updateFilterVisibility run.
                try {
                    loadCourses(EVENT_GET_ALL_FEATURED_COURSE_INFO, toSciList(courseResponse.getResult_data().getView_all_courses().get(0).getList()), false);
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                }
            } else {
                totalCount = 0;
                showJoinMessage(courseResponse.getMessage());
            }
            updateFilterVisibility(totalCount);
        } catch (Exception e2) {
            ErrorLogger.logException(e2);
        }
    }

    /**
     * The first result decides the bar's visibility: a total of 1 hides it and 2 shows it. After
     * that it is always shown, so it stays visible even when a filtered page has few results.
     */
    private void updateFilterVisibility(int totalCount) {
        if (this.firstLoad) {
            // Flips firstLoad from true to false, so this branch runs only once.
            this.firstLoad = !this.firstLoad;
            if (totalCount > 1) {
                this.refineSortLayout.setVisibility(View.VISIBLE);
            } else {
                this.refineSortLayout.setVisibility(View.GONE);
            }
        } else {
            this.refineSortLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Is true only when "courseId" is present and parses to 5. A non-numeric value throws, and
     * parseCourses logs it.
     */
    private boolean isFreeCourse() {
        return getArguments().containsKey("courseId") && Integer.parseInt(getArguments().getString("courseId")) == 5;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Keeps only the course id and data source of each record, in list order, for the asset-count
     * request.
     */
    private ArrayList<SCI> toSciList(ArrayList<CourseInfoRecord> courses) {
        ArrayList<SCI> list = new ArrayList<>(courses.size());
        Iterator<CourseInfoRecord> it = courses.iterator();
        while (it.hasNext()) {
            CourseInfoRecord c = it.next();
            SCI sci = new SCI();
            sci.setCourseId(c.getPsCourseId());
            sci.setDataFrom(c.getDataFrom());
            list.add(sci);
        }
        return list;
    }

    /**
     * Turns the total into an int. Null or text such as "12a" is logged and gives 0.
     */
    private int parseIntSafe(String number) {
        int result = 0;
        try {
            return Integer.parseInt(number);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return result;
        }
    }

    /**
     * Writes the message into the empty view, which the list shows while the adapter has no rows.
     */
    private void showJoinMessage(String msg) {
        ((TextView) this.emptyView.findViewById(R.id.tv_join_course)).setText(msg);
    }

    /**
     * A reply is valid only when its status is true and it has result data.
     */
    private boolean isValidResponse(AllFeaturedCourseModel model) {
        return model.isStatus() && model.getResult_data() != null;
    }

    /**
     * Builds the URL and params for an event and sends the request. It does nothing without an
     * activity. Online it queues a POST. Offline it hands the same URL, params and listener to
     * CourseDataLoadTask. In both cases the reply reaches updateView under the same event id.
     */
    public void loadCourses(int event, ArrayList<SCI> data, boolean showLoader) {
        if (getActivity() != null) {
            if (showLoader) {
                showLoader();
            }
            // Only listing requests ask for a cached reply, kept for 86400 seconds, which is 24
            // hours.
            boolean caching = false;
            String requestURL = "";
            Map<String, String> params = new HashMap<>();
            switch (event) {
                case EVENT_SORT_SETTINGS /*202*/:
                    params = buildCourseParams(getActivity());
                    params.put("type", getArguments().getString("courseId"));
                    requestURL = "https://api.example/app/webroot/v10/Course/getSortingKeys";
                    break;
                case EVENT_DOWNLOAD_SKIP /*15*/:
                    params = buildCourseParams(getActivity());
                    addFilterParams(params);
                    requestURL = "https://node-api.example:3000/course/getMyCoursesListing";
                    break;
                case EVENT_JOIN /*145*/:
                    params = buildBaseParams(getActivity());
                    requestURL = "https://node-api.example:3000/course/getMyCoursesListing";
                    break;
                case EVENT_COURSE_LISTING /*170*/:
                    requestURL = "https://node-api.example:3000/course/viewAllCourses";
                    params = buildCourseParams(getActivity());
                    // A stored subject name adds four type flags. Each of the "1" to "4" branches
                    // sets exactly one flag to "1" and the other three to "0", and turns the
                    // filter icon green.
                    if (CourseSessionCache.getSubjectName() != null) {
                        // Any active session filter clears firstLoad, so updateFilterVisibility
                        // will show the bar regardless of the result count.
                        firstLoad = false;
                        if (CourseSessionCache.getSubjectName() == "1") {
                            params.put("chapter_type", "1");
                            params.put("subject_type", "0");
                            params.put("fullCourse_type", "0");
                            params.put("test_series_type", "0");
                            filterText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_list_green_24dp, 0, 0, 0);
                        }
                        if (CourseSessionCache.getSubjectName() == "2") {
                            params.put("chapter_type", "0");
                            params.put("subject_type", "1");
                            params.put("fullCourse_type", "0");
                            params.put("test_series_type", "0");
                            filterText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_list_green_24dp, 0, 0, 0);
                        }
                        //FullCourse
                        if (CourseSessionCache.getSubjectName() == "3") {
                            params.put("chapter_type", "0");
                            params.put("subject_type", "0");
                            params.put("fullCourse_type", "1");
                            params.put("test_series_type", "0");
                            filterText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_list_green_24dp, 0, 0, 0);
                        }
                        if (CourseSessionCache.getSubjectName() == "4") {
                            params.put("chapter_type", "0");
                            params.put("subject_type", "0");
                            params.put("fullCourse_type", "0");
                            params.put("test_series_type", "1");
                            filterText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_list_green_24dp, 0, 0, 0);
                        }
                    }
                    if (!StringUtils.isBlank(this.sortBy)) {
                        params.put("sortBy", this.sortBy);
                    }
                    if (!StringUtils.isBlank(this.sortOrder)) {
                        params.put("sortOrder", this.sortOrder);
                    }
                    if (CourseSessionCache.getGrade() != null) {
                        firstLoad = false;
                        params.put("filter_subject", CourseSessionCache.getGrade());

                        filterText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_list_green_24dp, 0, 0, 0);
                    }

                    if (CourseSessionCache.getProgress() != 0.0f) {
                        firstLoad = false;
                        // The float rating is sent as text; for example, 3.5f becomes "3.5".
                        params.put("filter_rating", "" + CourseSessionCache.getProgress());
                        filterText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_list_green_24dp, 0, 0, 0);
                    }

                    // Free courses use their own endpoint and parameter set
                    if (getArguments().getString("courseId").equals("5")) {
                        requestURL = "https://api.example/app/webroot/v10/Course/allFreeCoursesInfo";
                        params = ((CyvivikBaseActivity) getActivity()).getBaseParams();
                        params.put("pageNo", "" + this.pageNo);
                        params.put("token", UserPrefs.getToken(mActivity));
                        params.put("userId", UserPrefs.getUserId(mActivity));
                        params.put("filter_grade", UserPrefs.getGradeId(mActivity));
                        params.put("subjectId", UserPrefs.getSubjectId(mActivity));
                        params.put("subject", UserPrefs.getSubjectId(mActivity));

                        if (CourseSessionCache.getSubjectName() != null) {
                            firstLoad = false;
                            if (CourseSessionCache.getSubjectName() == "1") {
                                params.put("chapter_type", "1");
                                params.put("subject_type", "0");
                                params.put("fullCourse_type", "0");
                                params.put("test_series_type", "0");
                                filterText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_list_green_24dp, 0, 0, 0);
                            }
                            if (CourseSessionCache.getSubjectName() == "2") {
                                params.put("chapter_type", "0");
                                params.put("subject_type", "1");
                                params.put("fullCourse_type", "0");
                                params.put("test_series_type", "0");
                                filterText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_list_green_24dp, 0, 0, 0);
                            }
                            //FullCourse
                            if (CourseSessionCache.getSubjectName() == "3") {
                                params.put("chapter_type", "0");
                                params.put("subject_type", "0");
                                params.put("fullCourse_type", "1");
                                params.put("test_series_type", "0");
                                filterText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_list_green_24dp, 0, 0, 0);
                            }
                            if (CourseSessionCache.getSubjectName() == "4") {
                                params.put("chapter_type", "0");
                                params.put("subject_type", "0");
                                params.put("fullCourse_type", "0");
                                params.put("test_series_type", "1");
                                filterText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_list_green_24dp, 0, 0, 0);
                            }
                        }
                        if (!StringUtils.isBlank(this.sortBy)) {
                            params.put("sortBy", this.sortBy);
                        }
                        if (!StringUtils.isBlank(this.sortOrder)) {
                            params.put("sortOrder", this.sortOrder);
                        }
                        if (CourseSessionCache.getGrade() != null) {
                            firstLoad = false;
                            params.put("filter_subject", CourseSessionCache.getGrade());

                            filterText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_list_green_24dp, 0, 0, 0);
                        }
                        if (CourseSessionCache.getProgress() != 0.0f) {
                            firstLoad = false;
                            params.put("filter_rating", "" + CourseSessionCache.getProgress());
                            filterText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_list_green_24dp, 0, 0, 0);
                        }
                    }
                    caching = true;
                    break;
                case EVENT_GET_ALL_FEATURED_COURSE_INFO /*128*/:
                    params = buildCourseParams(getActivity());
                    params.put("courseInfo", new Gson().toJson(data));
                    requestURL = "https://api.example/app/webroot/v10/course/getCourseRelatedAssets";
                    break;
                // This event has no named constant. updateView has no branch for 129, so its reply
                // only hides the loader.
                case 129:
                    params = buildCourseParams(getActivity());
                    params.put("courseInfo", new Gson().toJson(data));
                    requestURL = "https://node-api.example:3000/user/studentCourseCompletion";
                    break;
                case EVENT_EXTRA_COUNTS /*121*/:
                    params = buildCourseParams(getActivity());
                    requestURL = "https://api.example/app/webroot/v10/Course/myCoursesExtraCounts";
                    break;
                default:
                    break;
            }
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                ParamStringRequest postRequest = ParamStringRequest.newPostRequest(requestURL, new StringResponseListener(getActivity(), this, event), params);
                if (caching) {
                    postRequest.setCacheResponseForSeconds(86400L);
                }
                ((CyvivikApplication) getActivity().getApplicationContext()).getPreferences().addToRequestQueue(postRequest, requestURL);
            } else {
                // Offline, the task runs under the event id and reports to the same listener as a
                // network reply.
                new CourseDataLoadTask(requestURL, new StringResponseListener(getActivity(), this, event), params, this.mActivity).execute(new Integer[]{Integer.valueOf(event)});
            }
        }
    }


    /**
     * Without an activity it returns an empty map. Otherwise it adds the user token and id,
     * "image_count" of "3" and "courseMode" of "online" to the activity's base params.
     */
    private Map<String, String> buildBaseParams(Context context) {
        Map<String, String> params;
        if (getActivity() == null) {
            params = new HashMap<>();
        } else {
            params = (HashMap<String, String>) ((CyvivikBaseActivity) getActivity()).getBaseParams();
            params.put("token", UserPrefs.getToken(context));
            params.put("userId", UserPrefs.getUserId(context));
            params.put("image_count", "3");
            params.put("courseMode", "online");
        }
        return params;
    }

    /**
     * Adds each saved filter that is not blank and records that a filter was sent.
     */
    private void addFilterParams(Map<String, String> params) {
        if (!StringUtils.isBlank(this.ratingFilter)) {
            params.put("filter_rating", this.ratingFilter);
            this.hasFilters = true;
        }
        if (!StringUtils.isBlank(this.instructorFilter)) {
            params.put("filter_instructor", this.instructorFilter);
            this.hasFilters = true;
        }
        if (!StringUtils.isBlank(this.courseTypeFilter)) {
            params.put("course_type", this.courseTypeFilter);
            this.hasFilters = true;
        }
    }

    /**
     * Adds page, user, grade, subject and category to the base params. Grade and subject come from
     * the daily-dose arguments. They fall back to the user's saved values only when both are
     * blank, so if only one is given, the other is sent as it came. The subject goes out under
     * both "subjectId" and "subject".
     */
    private Map<String, String> buildCourseParams(Context context) {
        Map<String, String> params = buildBaseParams(context);
        params.put("pageNo", "" + this.pageNo);
        params.put("userId", UserPrefs.getUserId(this.mActivity));
        params.put("token", UserPrefs.getToken(mActivity));
        String subjectId = null;
        String gradeId = null;
        Bundle args = getArguments();
        if (args != null) {
            subjectId = args.getString("key_daily_dose_subject_id");
            gradeId = args.getString("key_daily_dose_grade_id");
        }
        // Fall back to the user's saved grade and subject
        if (StringUtils.isBlank(subjectId) && StringUtils.isBlank(gradeId)) {
            subjectId = UserPrefs.getSubjectId(mActivity);
            gradeId = UserPrefs.getGradeId(mActivity);
        }
        params.put("grade", gradeId);
        params.put("subjectId", subjectId);
        params.put("subject", subjectId);
        params.put("courseType", getArguments().getString("courseId"));
        return params;
    }

    private boolean isRefineEnabled() {
        return false;
    }


    /**
     * Offline, it only shows a toast. Online, it opens the detail screen for the tapped course.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            MessageUtils.showToast(getActivity(), getActivity().getString(R.string.toast_error_network));
        } else {
            CourseInfoRecord course = this.courseAdapter.getItem(position);
            CourseJoinManager.create().openCourseDetail(course, (CyvivikBaseActivity) getActivity());
        }
    }


    /**
     * Requests the next page without the loader. With pageNo above 1, parseCourses appends the
     * rows. For example, page 1 becomes 2 and rows 21 to 40 follow on when pages hold 20.
     */
    @Override
    public void loadMoreItems() {
        this.pageNo++;
        loadCourses(EVENT_COURSE_LISTING, null, false);
    }


    /**
     * Saves the new filters and reloads from page 1. The listing request that follows does not
     * read these fields; only EVENT_DOWNLOAD_SKIP params do.
     */
    @Override
    public void onFilterChange(HashMap<String, String> filters) {
        storeFilters(filters);
        reloadCourses();
    }

    /**
     * Reads the keys "rating", "course_type" and "teacharesIds". A missing key leaves that filter
     * null.
     */
    private void storeFilters(HashMap<String, String> filters) {
        this.ratingFilter = filters.get("rating");
        this.courseTypeFilter = filters.get("course_type");
        this.instructorFilter = filters.get("teacharesIds");
    }


    /**
     * Returns true for the rating bar and the course resource strip, which consumes their touches.
     * Lifting a finger on the rating bar opens the rating dialog for that row's course. Any other
     * view returns false, so normal touch handling goes on.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = true;
        if (v.getId() == R.id.ratingBar_batch) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                openRatingDialog((CourseInfoRecord) this.courseListView.getItemAtPosition(this.courseListView.getPositionForView(v)));
            }
        } else if (v.getId() == R.id.ll_course_res_scrollview) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                CourseInfoRecord courseObject = this.courseAdapter.getItem(this.courseListView.getPositionForView(v));
            }
        } else {
            result = false;
        }
        return result;
    }


    /**
     * The adapter reports stale data, so the whole list is reloaded from page 1.
     */
    @Override
    public void onDataInvalidated() {
        reloadCourses();
    }


    /**
     * Closes the adapter's offline dialog, if one is open, before the fragment loses its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (this.courseAdapter != null) {
            this.courseAdapter.dismissOfflineDialog();
        }
    }
}

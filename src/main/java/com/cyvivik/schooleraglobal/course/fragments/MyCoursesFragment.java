/*
 * Lists courses from the course list endpoint in a RecyclerView and handles per-row actions:
 * opening details, joining, rating, sharing and switching to suggested courses. reloadCourses
 * clears the adapter, cancels any pending list request and posts request 170, while removal uses
 * request 147. Both replies come back to updateView, which parses them with Gson, fills the
 * adapter or refreshes the session's course list, then updates the empty view. Row clicks reach
 * onClick with the adapter position in the view tag and are converted to Batch objects before use.
 * The static firstLoad flag, shared by every instance, keeps onResume from repeating the load done
 * in onCreateView.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NavigationUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.ShareUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.CourseData;
import com.cyvivik.schooleraglobal.batch.models.Batch;
import com.cyvivik.schooleraglobal.batchunjoin.model.UnjoinModel;
import com.cyvivik.schooleraglobal.course.models.Course;
import com.cyvivik.schooleraglobal.course.models.ViewMoreCoursesModel;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.SCI;
import com.cyvivik.schooleraglobal.offlinemode.ui.decoration.SpacingItemDecoration;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.cyvivik.schooleraglobal.course.models.RatingModel;
import com.cyvivik.schooleraglobal.offlinemode.courselist.CourseListAdapter;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.CyvivikDownloadManager;
import com.cyvivik.schooleraglobal.pdp.activities.CourseDetailActivity;
import com.cyvivik.schooleraglobal.taketest.adapters.LoadMoreListener;
import com.cyvivik.schooleraglobal.taketest.fragments.DataInvalidationListener;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyCoursesFragment extends BaseFragment implements
        View.OnTouchListener, AdapterView.OnItemClickListener, LoadMoreListener, DataInvalidationListener {

    // Set to false after the view is created so the next onResume skips one reload
    public static boolean firstLoad = true;
    /**
     * Message line inside the empty view; changed only through showJoinText, which tolerates it
     * being absent.
     */
    private TextView joinCourseText;
    /**
     * Action button under the empty message: it explores suggestions when online and is hidden
     * when offline. Its click is handled in onClick.
     */
    private TextView batchJoinText;
    private RecyclerView coursesRecyclerView;
    private CourseListAdapter courseAdapter;
    /**
     * loaderView and coursesRecyclerView are swapped by showLoading and hideLoading, so only one
     * of them is visible at a time.
     */
    private View loaderView, emptyView;
    /**
     * List filters taken from the arguments, defaulting to "", "" and "0". They stay null if the
     * fragment has no arguments, and null values are then posted.
     */
    private String isTestSeries, featuredId, subjectId;
    /**
     * Batch chosen by openCourse and read by openCourseDetail; it must be set before that method
     * runs.
     */
    private Batch selectedBatch;
    /**
     * Batch sent with a removal request (147), kept so its downloaded content can be deleted once
     * the server confirms.
     */
    private Batch removingBatch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (CyvivikBaseActivity) getActivity();
        if (getArguments() != null) {
            featuredId = getArguments().getString("key_id_more_featured", "");
            subjectId = getArguments().getString("subjectId", "");
            isTestSeries = getArguments().getString("isTestSeries", "0");
        }
        // Created in onCreate rather than onCreateView, so it exists before reloadCourses clears
        // it and is kept when the view is recreated.
        courseAdapter = new CourseListAdapter(mActivity, this);
        courseAdapter.setJoinMode(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_viewmore_courses, container, false);
        loaderView = view.findViewById(R.id.loader);
        ((ProgressBar) loaderView.findViewById(R.id.imgLoader)).getIndeterminateDrawable().setColorFilter(mActivity.getResources().getColor(R.color.PrimaryColorGreen), PorterDuff.Mode.SRC_ATOP);

        emptyView = view.findViewById(R.id.rl_batch_list_empty_view);
        // Raised above its siblings so the empty message draws over the list area.
        emptyView.bringToFront();
        coursesRecyclerView = (RecyclerView) view.findViewById(R.id.my_courses_recyclerview);
        bindClickListeners(view);
        joinCourseText = findJoinCourseText(view);
        batchJoinText = ((TextView) view.findViewById(R.id.tv_batch_join));
        // Must stay after the view lookups above, because the request path calls showLoading on
        // the loader and recycler view. It runs before the adapter is attached, which only clears
        // the adapter and queues the list request.
        reloadCourses();
        setupRecycler(view);
        updateJoinState(view);
        // Cleared after this load so the onResume that follows creation does not load a second
        // time; onResume sets it back to true.
        firstLoad = false;

        return view;
    }

    /**
     * Sets the action button for the current mode. Online, it shows the explore-suggested label.
     * Offline, the join message is replaced by the offline text and the button is hidden.
     */
    private void updateJoinState(View view) {
        if (OfflineModeUtils.isOnline(mActivity)) {
            batchJoinText.setText(getString(R.string.explore_suggested));
            batchJoinText.setVisibility(View.VISIBLE);
        } else {
            showJoinText(getString(R.string.offline_mode_text));
            batchJoinText.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners(View view) {
        // Routes the action button to this fragment's onClick, case tv_batch_join.
        view.findViewById(R.id.tv_batch_join).setOnClickListener(this);
    }

    private TextView findJoinCourseText(View view) {
        return (TextView) view.findViewById(R.id.tv_join_course);
    }

    private void showJoinText(String text) {
        // The message view may be missing; in that case the text is dropped without error.
        if (joinCourseText != null)
            joinCourseText.setText(text);
    }

    private void setupRecycler(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.my_courses_recyclerview);
        // Called once per created view, since each addItemDecoration call stacks another spacing
        // decoration.
        recyclerView.addItemDecoration(new SpacingItemDecoration(10));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter is created in onCreate, so it is normally present here.
        if (courseAdapter != null)
            recyclerView.setAdapter(courseAdapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void loadMoreItems() {

    }

    @Override
    public void onDataInvalidated() {
        // Invalidated data triggers a full reload, not an incremental update.
        reloadCourses();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public void requestCourses(final int requestCode, ArrayList<SCI> list, final boolean showDialog, Batch batch) {

        // mActivity is assigned in onCreate; until then nothing is sent.
        if (mActivity == null)
            return;

        // showDialog swaps the list for the inline loader; case 147 also shows the activity's
        // progress dialog.
        if (showDialog)
            showLoading();

        String url = "";
        Map<String, String> params = new HashMap<>();
        switch (requestCode) {

            case 147:
                mActivity.showProgressDialog();
                // Starts from the base class's parameters, then adds the user, token, role, and
                // the batch's section id and data source, so batch must be non-null for this code.
                params = getBaseParams();
                params.put("userId", UserPrefs.getUserId(mActivity));
                params.put("token", UserPrefs.getToken(mActivity));
                params.put("userType", UserRoles.isTeacher() ? "teacher" : "student");
                // Kept for updateView, which deletes this batch's downloaded content after a
                // confirmed removal.
                removingBatch = batch;
                params.put("batchId", batch.getSection_id());
                params.put("DataFrom", batch.getDataFrom());

                url = "https://api.coursehub.example:3000/course/removeFromMyCourses";

                break;

            case 170:
                url = "https://api.coursehub.example:3000/course/viewAllCourses";
                params = buildCourseParams(mActivity);
                break;

            // Any other code leaves the URL and the parameter map empty.
            default:
                break;

        }

        Log.e("URL My Course:", url);

        if (NetworkUtils.isNetworkAvailable(mActivity)) {
            // The URL is also the queue tag, which is how reloadCourses cancels an in-flight list
            // request by URL. The reply goes to updateView with the same request code.
            ParamStringRequest request = ParamStringRequest.newPostRequest(url, new StringResponseListener(mActivity, this, requestCode), params);
            ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(request, url);
        } else if (showDialog) {
            // Without a network no request is made and updateView is never called, so the loader
            // is hidden here.
            hideLoading();
        }
    }

    /**
     * Hides the list and shows the loader; CourseRemoveCallback also calls it when its onEmpty
     * fires.
     */
    final void showLoading() {
        coursesRecyclerView.setVisibility(View.GONE);
        loaderView.setVisibility(View.VISIBLE);
    }

    /**
     * Generates parameters to be posted to server.
     */
    private Map<String, String> buildCourseParams(Context context) {
        // Adds the list filters to the token and userId. For example, featuredId "12", subjectId
        // "" and isTestSeries "0" are all posted as strings, and the grade comes from user prefs.
        Map<String, String> params = baseParams(context);
        params.put("id", featuredId);
        params.put("subjectId", subjectId);
        params.put("isTestSeries", isTestSeries);
        params.put("gradeId", UserPrefs.getGradeId(getActivity()));
        return params;
    }

    /**
     * Generates basic parameter to be sent with any post request made to the server.
     */
    private Map<String, String> baseParams(Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", UserPrefs.getToken(context));
        params.put("userId", UserPrefs.getUserId(context));
        return params;
    }

    @Override
    public void updateView(String responseStr, boolean status, final int requestCode) {
        // The loader is hidden first, even when the fragment has since been detached.
        hideLoading();

        if (isDetached() || mActivity == null)
            return;

        // A failed request shows responseStr itself as the message, whatever the request code.
        if (status)
            switch (requestCode) {
                case 170:
                    try {
                        // reset=true replaces the adapter contents instead of appending. A parse
                        // error is logged, and the empty view is still updated below.
                        parseCourseList(responseStr,true);
                    } catch (Exception e) {
                        ErrorLogger.logException(e);
                    }
                    updateEmptyViewState();
                    break;

                case 147:

                    try {
                        UnjoinModel unjoinModel = new Gson().fromJson(responseStr, UnjoinModel.class);
                        if (unjoinModel.getStatus()) {
                            try {
                                ArrayList<CourseData> arrayCourses = unjoinModel.getResult_data().getCourse();
                                if (arrayCourses != null && arrayCourses.size() > 0) {
                                    // The session's existing list is cleared and refilled in
                                    // place, so every reference to that list object sees the new
                                    // courses. An empty or missing server list leaves the session
                                    // unchanged.
                                    ArrayList<CourseData> arrayCourses1 = UserSession.getInstance().getLoginResult().getCourse();
                                    arrayCourses1.clear();
                                    arrayCourses1.addAll(arrayCourses);

                                    UserSession.getInstance().getLoginResult().setCourse(arrayCourses1);

                                    // Rebuilds the drawer so it reflects the updated course list.
                                    mActivity.setupDrawerLayout();

                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();

                                // A null in that chain, such as missing result_data, clears the
                                // session's course list and still rebuilds the drawer.
                                UserSession.getInstance().getLoginResult().setCourse(null);

                                mActivity.setupDrawerLayout();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Runs after the session update whether or not it succeeded: it
                            // removes local content for the removed batch's course, then reloads
                            // the list.
                            CyvivikDownloadManager.getInstance().deleteCourseContent(removingBatch.getCourse_id());
                            reloadCourses();
                        } else {
                            // The server refused the removal, so only its message is shown and
                            // nothing is reloaded.
                            MessageUtils.showMessage(mActivity, unjoinModel.getMessage());
                        }

                    } catch (Exception e) {
                        ErrorLogger.logException(e);
                    }
                    updateEmptyViewState();

                    break;

                default:
                    updateEmptyViewState();
                    break;
            }
        else
            MessageUtils.showMessage(mActivity, responseStr);

    }

    /**
     * Only shows the empty state and never hides it; parseCourseList hides it when courses arrive.
     * Skipped when the fragment is not added, since getResources and getString need an attached
     * context.
     */
    private void updateEmptyViewState() {
        if (isAdded()) {
            if (courseAdapter == null || courseAdapter.getCourses() == null || courseAdapter.getCourses().size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                if (OfflineModeUtils.isOnline(mActivity)) {
                    showJoinText(getResources().getString(R.string.msg_join_batch));
                    batchJoinText.setText(getString(R.string.explore_suggested));
                    batchJoinText.setVisibility(View.VISIBLE);
                } else {
                    showJoinText(getString(R.string.offline_mode_text));
                    batchJoinText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Clears the list at once and cancels any pending request tagged with the list URL, so a stale
     * reply cannot refill it. Then it asks for a fresh list with the loader shown.
     */
    final void reloadCourses() {
        courseAdapter.clearCourses();
        courseAdapter.notifyDataSetChanged();
        ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().cancelRequests("https://api.coursehub.example:3000/course/viewAllCourses");
        requestCourses(170, null, true, null);
    }

    /**
     * Opens course detail intent.
     */
    protected void openCourseDetail() {
        // Any failure while building the intent is logged and nothing opens. Examples are a null
        // selectedBatch, or a course with no subject id and no subjects.
        try {
            Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
            intent.putExtra("key_override_animation", true);
            // toCourse builds a new Course on each call; every copy carries the same values.
            intent.putExtra("courseId", toCourse(selectedBatch).getCourse_id());
            intent.putExtra("course", toCourse(selectedBatch));
            if (toCourse(selectedBatch).getSubject_id() != null)
                intent.putExtra("subjectId", toCourse(selectedBatch).getSubject_id());
            else
                intent.putExtra("subjectId", toCourse(selectedBatch).getSubjects().get(0).getId());

            intent.putExtra("batchId", selectedBatch);
            intent.putExtra("DataFrom", selectedBatch.getDataFrom());
            intent.putExtra("extra_is_from_suggested_course", true);
            intent.putExtra("is_from_my_course", false);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Copies a Batch into a Course for the detail screen. The teacher falls back to the instructor
     * name, and isFreeForPrev becomes the text "true" or "false". The course is marked 0 for
     * isMineCourse, and the subject id comes from user prefs, not from the batch.
     */
    private Course toCourse(Batch b) {
        Course course = new Course();
        course.setCourse_id(b.getCourse_id());
        course.setCourse_name(b.getCourse_name());
        course.setDescription(b.getCourse_description());
        course.setDataFrom(b.getDataFrom());
        course.setPrice_info(b.getPrice_info());
        course.setSubjects(b.getSubjects());
        course.setTeacher(b.getTeacher() != null ? b.getTeacher() : b.getInstructor_name());
        course.setIsFreeForPrev("" + b.isFreeForPrev());
        course.setIsMineCourse(0);
        course.setSize(b.getSize());
        course.setDuration(b.getDuration());
        course.setSubject_id(UserPrefs.getSubjectId(mActivity));
        return course;
    }

    final void hideLoading() {
        loaderView.setVisibility(View.GONE);
        coursesRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only inside a CoursesFragment parent: a count of 0 sets "My Courses", and a count of 5
     * sets "My Courses - 5".
     */
    private void updateTitle(int totalCounts) {
        Fragment f = getParentFragment();
        if (f != null) {
            if (f instanceof CoursesFragment)
                if (totalCounts == 0) {
                    ((CoursesFragment) f).onSearchQueryChanged("My Courses");
                } else {
                    ((CoursesFragment) f).onSearchQueryChanged("My Courses - "+totalCounts);
                }
        }
    }

    /**
     * A response is valid when its status is true and result_data is non-null; the adapter is then
     * cleared (with reset), refilled, and the empty view hidden. Otherwise, if still added, the
     * title is reset and the empty view and its join button are shown. An empty response makes
     * Gson return null, so the validity check throws and updateView logs it.
     */
    private void parseCourseList(String responseStr, boolean reset) {
        ViewMoreCoursesModel done = new Gson().fromJson(responseStr, ViewMoreCoursesModel.class);
        if (isResponseValid(done)) {
            if (reset)
                courseAdapter.clearCourses();
            courseAdapter.setCourses(done.getResult_data().getList());

            courseAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
            (emptyView.findViewById(R.id.tv_batch_join)).setVisibility(View.GONE);

        } else if (isAdded()) {
            updateTitle(0);
            showJoinText(getResources().getString(R.string.msg_join_batch));
            emptyView.setVisibility(View.VISIBLE);
            (emptyView.findViewById(R.id.tv_batch_join)).setVisibility(View.VISIBLE);
        }
    }

    private boolean isResponseValid(ViewMoreCoursesModel courseResponse) {
        return courseResponse.isStatus() && courseResponse.getResult_data() != null;
    }

    /**
     * Row controls carry their adapter position as the view tag, and each case parses it back, so
     * a missing or non-numeric tag throws.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_join_course:
                int pos1 = Integer.parseInt(v.getTag().toString());

                final Batch b = toBatch(courseAdapter.getCourses().get(pos1));
                // Joining uses CourseRemoveCallback, which shows the loader and reloads this list
                // when the server reports success.
                CourseJoinManager.create().addToMyCourses(new CourseRemoveCallback(this),mActivity, b.getCourse_id(), false);
                break;
            case R.id.tv_rate_course:
            case R.id.ib_rate_course:
                // Rating needs both the app's online mode and a live network; each failure gets
                // its own message.
                if (!OfflineModeUtils.isOnline(mActivity)) {
                    Toast.makeText(mActivity.getApplicationContext(), getString(R.string.offline_mode_toast), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    MessageUtils.showMessage(mActivity, getString(R.string.toast_error_network));
                    return;
                }

                int pos2 = Integer.parseInt(v.getTag().toString());
                Batch batch = toBatch(courseAdapter.getCourses().get(pos2));
                showRatingDialog(batch);
                break;
            case R.id.ib_share:
                if (!OfflineModeUtils.isOnline(mActivity)) {
                    Toast.makeText(mActivity.getApplicationContext(), getString(R.string.offline_mode_toast), Toast.LENGTH_SHORT).show();
                    return;
                }
                int pos = Integer.parseInt(v.getTag().toString());
                Batch batch1 = toBatch(courseAdapter.getCourses().get(pos));
                UserSession.getInstance().getLoginResult();
                // The link appends category, subcategory and grade from prefs as path parts. It
                // then adds the batch's subject id, followed by the course id, free flag and data
                // source as query values.
                String link_str = "Hey! I found this really useful course on Learnly App, join it now http://www.learnly.example/app/join-course/";
                link_str += UserPrefs.getCategoryId(getActivity()) + "/";

                link_str += UserPrefs.getSubcategoryId(getActivity()) + "/";
                link_str += UserPrefs.getGradeId(getActivity()) + "/";
                link_str += batch1.getSubject_id() + "?course_id=" + batch1.getCourse_id();
                link_str += "&is_paid=" + batch1.getIs_free() + "&data_from=" + batch1.getDataFrom();

                ShareUtils.shareToApps(mActivity, "Share App Via", "Join me on Learnly App!", link_str);

                break;
            case R.id.my_course_row_parent_layout:

                logOfflineCourseClick();

                int pos3 = Integer.parseInt(v.getTag().toString());
                Batch batch2 = toBatch(courseAdapter.getCourses().get(pos3));
                // Courses marked free for preview cannot be opened in offline mode.
                if (batch2.isFreeForPrev()) {
                    if (!OfflineModeUtils.isOnline(mActivity)) {
                        NavigationUtils.showAlertDialog(mActivity, "Offline unavailable", "Sorry this course is available only for online streaming.", "Ok", 0, true);
                        return;
                    }
                }

                // Expiry is checked on the adapter's original record, not on the converted Batch.
                if (!courseAdapter.isExpired(courseAdapter.getCourses().get(pos3))) {
                    openCourse(batch2);
                } else {
                    MessageUtils.showMessage(mActivity, "Course has been Expired");
                }

                break;

            case R.id.tv_batch_join:
                // Offline, this prompts the user to go online. Online, it switches the parent to
                // tab 1, so the parent must be a CoursesFragment.
                if (!OfflineModeUtils.isOnline(mActivity)) {
                    NavigationUtils.goOnline(mActivity);
                } else {
                    ((CoursesFragment) getParentFragment()).selectTab(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies a CourseInfoRecord into a Batch; the course id comes from getPsCourseId and the
     * subject id from user prefs.
     */
    private Batch toBatch(CourseInfoRecord b) {
        Batch course = new Batch();
        course.setCourse_id(b.getPsCourseId());
        course.setCourse_name(b.getCourseName());
        course.setDescription(b.getDescription());
        course.setDataFrom(b.getDataFrom());
        course.setPrice_info(b.getPrice_info());
        course.setSubjects(b.getSubjects());
        course.setTeacher(b.getTeacher());
        course.setIsFreeForPrev(b.getIsFreeForPrev());
        course.setSize(b.getSize());
        course.setDuration(b.getDuration());
        course.setSubject_id(UserPrefs.getSubjectId(mActivity));
        return course;
    }

    /**
     * Static, so it needs no instance; any error while sending the event is only printed.
     */
    protected static void logOfflineCourseClick() {
        try {
            HashMap<String, String> customParams = new HashMap<String, String>();
            StatsUtils.sendEvent("offline_DDcourse_clicked");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the batch for openCourseDetail, which reads the field instead of taking a parameter.
     */
    private void openCourse(Batch b) {
        try {
            selectedBatch = b;
            openCourseDetail();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Displays course rating dialog.
     *
     * @param batch the course whose rating is shown
     */
    private void showRatingDialog(Batch batch) {
        // The dialog gets the batch's rating, section id, data source and name plus a RatingModel,
        // and reports back to this fragment through setResultTarget.
        Bundle bundle = new Bundle();
        bundle.putString("points", batch.getRating());
        bundle.putString("id", batch.getSection_id());
        bundle.putString("DataFrom", batch.getDataFrom());
        bundle.putString("course_name", batch.getCourse_name());
        RatingModel ratingModel = new RatingModel();
        ratingModel.setCourseId(batch.getCourse_id());
        ratingModel.setCourseName(batch.getCourse_name());
        bundle.putParcelable("rat_model", ratingModel);
        CourseRatingDialogFragment courseRatingFragment = new CourseRatingDialogFragment();
        courseRatingFragment.setResultTarget(this);
        courseRatingFragment.setArguments(bundle);
        courseRatingFragment.show(getFragmentManager(), CourseRatingDialogFragment.class.getSimpleName());
    }

    @Override
    public void onResume() {
        // The tracked screen name depends on online mode.
        if (OfflineModeUtils.isOnline(mActivity)) {
            StatsUtils.trackScreen("my courses_listing");
        } else {
            StatsUtils.trackScreen("offline mode_my courses");
        }
        // Skipped once right after onCreateView; firstLoad is then set back, so the next resume
        // reloads. Because the flag is static, one instance's view creation also affects the next
        // resume of another instance.
        if (firstLoad) {
            reloadCourses();
        }

        if (!firstLoad)
            firstLoad = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}

/*
 * Fragment that lists the courses similar to the one passed in its arguments, plus a banner for
 * the user's courses that expire soon. When a course record is present and the network is up,
 * onCreateView fills a CourseAdapter from the record's bundled similar list and sends the
 * expiring-courses request. The reply to that request goes to RenewStatusCallback, which writes
 * into this fragment's banner fields. Further requests go through requestData, which posts online
 * or runs CourseDataLoadTask offline, and their replies come back to updateView keyed by request
 * code. A load-more reply (170) appends a page, chains an asset request (128) and advances pageNo,
 * which buildSimilarParams sends with every similar-courses request.
 */
package com.cyvivik.schooleraglobal.pdp.similarcourses;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.course.fragments.ScreenStateReceiver;
import com.cyvivik.schooleraglobal.batch.fragments.CourseDataLoadTask;
import com.cyvivik.schooleraglobal.batch.fragments.CourseDataSaveTask;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.CourseRelatedInfo;
import com.cyvivik.schooleraglobal.dashboard.models.Course_assets;
import com.cyvivik.schooleraglobal.dashboard.models.SCI;
import com.cyvivik.schooleraglobal.pdp.adapters.CourseAdapter;
import com.cyvivik.schooleraglobal.pdp.adapters.OnItemClickListener;
import com.cyvivik.schooleraglobal.pdp.activities.CourseDetailActivity;
import com.cyvivik.schooleraglobal.pdp.models.SimilarCoursesLoadMore;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimilarCoursesFragment extends BaseFragment implements OnItemClickListener {
    RelativeLayout renewBanner;
    TextView renewText;
    SharedPreferences preferences;
    UpdateViewListener deleteCallback = new DeleteDownloadsCallback(this);
    private ScreenStateReceiver screenReceiver;
    private CourseAdapter adapter;
    private RecyclerView recyclerView;
    private View emptyView;
    private View separator;
    private View loader;
    /**
     * pageNo counts load-more pages already appended. At 0, the next 170 reply is treated as the
     * first load and clears the adapter before adding.
     */
    private int pageNo;
    private String lastResponse;
    private Boolean loading = false;
    private CourseInfoRecord courseInfo;
    private TextView noCoursesText;
    /**
     * Set by RenewStatusCallback only when the reply lists at least one expiring batch.
     */
    String renewResponse = null;
    /**
     * Mirrors the "Renew_alert" preference, which defaults to true until the renew pop-up has been
     * shown once.
     */
    boolean canShowDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.fragment_course_similar, container, false);

        loader = rl.findViewById(R.id.loader);

        View joinNow = rl.findViewById(R.id.tv_batch_join);
        joinNow.setOnClickListener(this);

        recyclerView = (RecyclerView) rl.findViewById(R.id.rv_similar_course);
        separator = rl.findViewById(R.id.seperator);
        emptyView = findEmptyView(rl);
        noCoursesText = (TextView)rl.findViewById(R.id.no_sim_course);
        renewBanner = (RelativeLayout) rl.findViewById(R.id.rl_renew_banner);
        renewText = (TextView) rl.findViewById(R.id.txv_renew_header);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        canShowDialog = preferences.getBoolean("Renew_alert", true);
        // getArguments() must be non-null here. A missing "courseId" parcelable leaves courseInfo
        // null, so both loads below are skipped.
        courseInfo = getArguments().getParcelable("courseId");

        // Without a course record or a network, neither the list nor the banner request runs, and
        // noCoursesText keeps its visibility from the layout.
        if(courseInfo!=null && NetworkUtils.isNetworkAvailable(getActivity())) {
            showSimilarCourses();
            requestRenewStatus();
        }
        return rl;
    }

    /**
     * Asks which of the user's courses expire soon; renewCallback shows the renew banner and, once,
     * the renew pop-up.
     */
    private void requestRenewStatus() {
        String url = "https://api.learning.example/app/webroot/v10/Course/coursesExpiringSoon";
        HashMap<String, String> params = getBaseParams();
        params.put("userId", UserPrefs.getUserId(getActivity()));
        params.put("token", UserPrefs.getToken(getActivity()));
        // The reply is routed to renewCallback rather than this fragment's updateView, so it never
        // enters the request-code switch there.
        ParamStringRequest request = ParamStringRequest.newPostRequest(url,
                new StringResponseListener(getActivity(), renewCallback, 0), params);
        ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(request, url);
    }

    /**
     * The recycler gets its layout manager and adapter only when the bundled list has at least one
     * entry. Otherwise the no-courses text shows and the list stays unattached.
     */
    private void showSimilarCourses(){
        adapter = new CourseAdapter(getActivity(), this, this);

        if (this.courseInfo.getSimilar_courses() != null){
            if (this.courseInfo.getSimilar_courses().getList() != null && this.courseInfo.getSimilar_courses().getList().size() > 0){
                setupRecyclerView();
                adapter.addCourses(this.courseInfo.getSimilar_courses().getList());
                noCoursesText.setVisibility(View.GONE);
            }else {
                noCoursesText.setVisibility(View.VISIBLE);
            }
        }else {
            noCoursesText.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    private void setupRecyclerView() {
        // A fixed size tells RecyclerView that adapter changes never resize the view itself. The
        // adapter must already exist to be attached, which showSimilarCourses ensures by creating
        // it first.
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Hides the list behind the spinner. updateView calls showList for any reply that arrives
     * while the fragment is visible.
     */
    private void showLoader() {
        recyclerView.setVisibility(View.GONE);
        loader.setVisibility(View.VISIBLE);
    }

    private void showList() {
        loader.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Activity activity = getActivity();
        if (activity != null && screenReceiver != null) {
            activity.unregisterReceiver(screenReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsUtils.trackScreen("course_PDP_similar");
        try {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Activity activity = getActivity();
        if (activity != null) {
            // Listens for both screen-on and screen-off broadcasts. The receiver is handed this
            // fragment and is re-created on every resume.
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            screenReceiver = new ScreenStateReceiver(this);
            activity.registerReceiver(screenReceiver, filter);
        }
    }

    private View findEmptyView(RelativeLayout rl) {
        return rl.findViewById(R.id.rl_batch_list_empty_view);
    }

    @Override
    public void updateView(String response, boolean status, int requestCode) {
        if (!isDetached() && isVisible() && getActivity() != null) {
            showList();
            switch (requestCode) {
                case 145:
                    if (status && !StringUtils.isBlank(response)) {
                        // The save task gets the same similar-courses params map used when
                        // requesting, including the current pageNo.
                        new CourseDataSaveTask(response, buildSimilarParams(mActivity), mActivity).execute(15);
                    }
                    break;
                case 170:
                    // pageNo 0 marks the first load, so the adapter is cleared before the page is
                    // added.
                    handleLoadMore(response, this.pageNo == 0);
                    break;
                case 128: {
                    try {
                        final Gson gson = new Gson();
                        final CourseRelatedInfo assetsResponse = gson.fromJson(response,
                                CourseRelatedInfo.class);
                        if(!assetsResponse.isStatus()){
                            MessageUtils.showMessage(mActivity, assetsResponse.getMessage());
                        }else {
                            final List<Course_assets> assetList = assetsResponse.getResult_data().getCourse_assets();
                            showCourseAssets(assetList);
                        }
                    } catch (Exception e) {
                        // Malformed JSON or a missing result_data ends here and is only logged.
                        // The list is left as it was.
                        ErrorLogger.logException(e);
                    }
                }
            }
        }
    }

    private void showCourseAssets(List<Course_assets> assetList) {
        // Returns without changes when there is nothing to apply, or when the view or adapter is
        // gone, as with a reply arriving after the view was destroyed.
        if (assetList == null || assetList.isEmpty() || getView() == null || adapter == null) {
            return;
        }
        adapter.applyAssets(assetList);
    }

    private void handleLoadMore(String response, boolean isFirstLoad) {
        try {
            final Gson gson = new Gson();
            // Gson returns null for an empty reply. isValidLoadMore then throws, and the catch at
            // the end logs it.
            final SimilarCoursesLoadMore loadMore = gson.fromJson(response,
                    SimilarCoursesLoadMore.class);
            // Kept for every parsed reply, whether valid or not.
            lastResponse = response;
            if (isValidLoadMore(loadMore)) {
                // A non-numeric total_courses parses to 0, which never exceeds the list size, so
                // hasMore is not set for this page.
                int totalCourses = parseTotalCourses(loadMore.getTotal_courses());
                if (isFirstLoad) {
                    this.adapter.clear();
                }
                // Removes the current last entry, then notifies with the new size, which equals
                // the removed index. For example, with 11 items, index 10 is removed, the size
                // becomes 10, and notifyItemRemoved(10) matches.
                adapter.removeCourse(adapter.courses.size() - 1);
                adapter.notifyItemRemoved(adapter.courses.size());
                // Only the first similar_courses group of the page is used. An empty group list
                // throws, is logged, and leaves pageNo unchanged.
                this.adapter.addCourses(loadMore.getResult_data().getSimilar_courses().get(0).getList());
                adapter.notifyItemInserted(adapter.courses.size());
                this.adapter.notifyDataSetChanged();

                // For example, a total of 25 with 20 shown sets hasMore. Nothing here sets it back
                // to false once all are shown.
                if (totalCourses > adapter.courses.size()) {
                    this.adapter.setHasMore(true);
                }

                emptyView.findViewById(R.id.tv_batch_join).setVisibility(View.GONE);
                try{
                    // Requests assets only for this page's courses. A failure here is logged
                    // without undoing the page or skipping the pageNo increment.
                    requestData(128, toSimpleCourseInfos(loadMore.getResult_data().getSimilar_courses().get(0).getList()), false);
                }catch (Exception e){
                    ErrorLogger.logException(e);
                }
                // Advancing only after a page is added means a failed page is requested again with
                // the same pageNo.
                pageNo++;
            } else {
                // An invalid reply puts the server's message into the empty view's join text.
                showJoinMessage(loadMore.getMessage());
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reduces each course to its id and data source, in list order, for the JSON "courseInfo"
     * field of request 128.
     */
    private ArrayList<SCI> toSimpleCourseInfos(ArrayList<CourseInfoRecord> similarCourses) {
        final ArrayList<SCI> simpleCourseInfos = new ArrayList<>(similarCourses.size());
        SCI info;
        for(CourseInfoRecord course: similarCourses){
            info = new SCI();
            info.setCourseId(course.getPsCourseId());
            info.setDataFrom(course.getDataFrom());
            simpleCourseInfos.add(info);
        }
        return simpleCourseInfos;
    }

    /**
     * Returns 0 for null or non-numeric input, because Integer.parseInt throws and the exception
     * is logged.
     */
    private int parseTotalCourses(String total_courses) {
        try {
            return Integer.parseInt(total_courses);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return 0;
    }

    private void showJoinMessage(String message) {
        final TextView tvJoinMessage = (TextView) emptyView.findViewById(R.id.tv_join_course);
        tvJoinMessage.setText(message);
    }

    private boolean isValidLoadMore(SimilarCoursesLoadMore loadMore) {
        // An empty similar_courses list still passes this check and fails later at get(0).
        return loadMore.isStatus() && loadMore.getResult_data() != null;
    }

    /**
     * Returns at once when the fragment has no activity, so a late caller sends nothing. The
     * allCourseInfo list is read only for request 128.
     */
    public void requestData(int requestCode, ArrayList<SCI> allCourseInfo, boolean showLoader) {
        if (getActivity() == null) {
            return;
        }
        if (showLoader) {
            showLoader();
        }
        String url = "";
        Map<String, String> params = new HashMap<>();
        // 128: course assets, 145: my courses listing, 170: next page of similar courses
        switch (requestCode) {
            case 145:
                url = "https://realtime.learnhub.example:3000/course/getMyCoursesListing";
                params = buildParams(getActivity());
                break;
            case 170:
                url = "https://api.learnhub.example/app/webroot/v10/pdp/loadMoreSimilarCourses";
                params = buildSimilarParams(getActivity());
                break;
            case 128:
                url = "https://api.learnhub.example/app/webroot/v10/course/getCourseRelatedAssets";
                params = buildSimilarParams(getActivity());
                params.put("courseInfo", new Gson().toJson(allCourseInfo));
                break;
            default:
                break;
        }
        // Online, the request joins the app's shared queue tagged with its URL. Offline,
        // CourseDataLoadTask receives the same URL, params and listener, so updateView gets the
        // same request code either way.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            ParamStringRequest request = ParamStringRequest.newPostRequest(url, new StringResponseListener(getActivity(), this, requestCode), params);

            ((CyvivikApplication) getActivity().getApplicationContext()).getPreferences().addToRequestQueue(request, url);
        } else {
            new CourseDataLoadTask(url, new StringResponseListener(getActivity(), this, requestCode), params, mActivity).execute(requestCode);
        }
    }

    /**
     * With no activity this returns an empty map, and buildSimilarParams then fills that map with
     * its own keys.
     */
    private Map<String, String> buildParams(Context context) {
        if (getActivity() == null) {
            return new HashMap<>();
        }
        // Assumes the host activity is an CyvivikBaseActivity whose base params are a HashMap.
        final Map<String, String> baseParams = (HashMap<String, String>) ((CyvivikBaseActivity) getActivity()).getBaseParams();
        baseParams.put("token", UserPrefs.getToken(context));
        baseParams.put("userId", UserPrefs.getUserId(context));
        // image_count and courseMode are sent as fixed strings with every request built here.
        baseParams.put("image_count", "3");
        baseParams.put("courseMode", "online");

        return baseParams;
    }

    /**
     * Adds paging, grade and subject on top of buildParams. userId and token are written again
     * from mActivity rather than context, and "subject" carries the same id as "subjectId".
     */
    private Map<String, String> buildSimilarParams(Context context) {
        Map<String, String> basePArams = buildParams(context);
        // Concatenation turns the counter into text, for example "0" for the first load-more
        // request.
        basePArams.put("pageNo", pageNo + "");
        basePArams.put("userId", UserPrefs.getUserId(mActivity));
        basePArams.put("token", UserPrefs.getToken(mActivity));
        basePArams.put("gradeId", UserPrefs.getGradeId(mActivity));
        basePArams.put("subjectId", UserPrefs.getSubjectId(mActivity));
        basePArams.put("subject",UserPrefs.getSubjectId(mActivity));
        return basePArams;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Closes any cart dialog the adapter opened so that it is dismissed along with the
        // fragment.
        if (adapter != null)
            adapter.dismissCartDialog();
    }

    @Override
    public void onItemClick(View v) {
        // Maps the tapped child view to its adapter position, then opens that course's detail page
        // flagged as a suggested course rather than one of the user's own.
        int position = recyclerView.getChildAdapterPosition(v);
        Intent recommendedCourse = new Intent(getActivity(), CourseDetailActivity.class);
        recommendedCourse.putExtra("key_override_animation", true);
        recommendedCourse.putExtra("courseId", adapter.courses.get(position).getPsCourseId());
        recommendedCourse.putExtra("extra_is_from_suggested_course", true);
        recommendedCourse.putExtra("is_from_my_course", false);
        getActivity().startActivity(recommendedCourse);
    }

    /**
     * A field initialiser, so the callback exists once the fragment is constructed, before
     * onCreateView calls requestRenewStatus.
     */
    UpdateViewListener renewCallback = new RenewStatusCallback(this);
}

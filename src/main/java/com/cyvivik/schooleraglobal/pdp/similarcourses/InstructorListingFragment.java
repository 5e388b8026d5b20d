/*
 * Lists a course's publishers vertically and can request review pages from the server.
 * onCreateView reads a course record from the "courseId" argument. When that record is present and
 * the network is up, it fills the adapter from the record's publishers, with no request.
 * loadMoreItems raises pageNo and posts a request. The reply comes back through updateView with
 * request code 170 and is parsed in handleResponse, which clears the adapter only for page 1. The
 * request body is the activity's base params plus user, paging and course fields.
 */
package com.cyvivik.schooleraglobal.pdp.similarcourses;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseActivity;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.SCI;
import com.cyvivik.schooleraglobal.pdp.adapters.InstructorAdapter;
import com.cyvivik.schooleraglobal.pdp.models.ReviewLoadMore;
import com.cyvivik.schooleraglobal.taketest.adapters.LoadMoreListener;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InstructorListingFragment extends BaseFragment implements LoadMoreListener {

    private InstructorAdapter instructorAdapter;
    private View headerView;
    private RecyclerView recyclerView;
    private String lastResponse;
    private View loaderView;
    private Boolean loading = false;
    private CourseInfoRecord course;
    /**
     * Starts at 0. loadMoreItems raises it before each request, so the first request sends 1 and
     * counts as a refresh.
     */
    private int pageNo;


    public InstructorListingFragment() {    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdp_instructor_listing, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.instructor_recyler_view);
        // The "courseId" argument holds a whole CourseInfoRecord, not an id. A null value skips
        // loading and leaves the list without an adapter.
        course = getArguments().getParcelable("courseId");
        if (course != null) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                loadInstructors();
        }
        }
        return view;
    }


    private void loadInstructors() {
        instructorAdapter = new InstructorAdapter(getActivity());
        new ArrayList<>();
        // The rows come straight from the course record's publishers. Nothing is fetched here.
        instructorAdapter.setPublishers(course.getPublisher());
        setupRecycler();
    }


    private void setupRecycler() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is attached only when loadInstructors has created one before calling this.
        if (instructorAdapter != null) {
            recyclerView.setAdapter(instructorAdapter);
        }
    }


    private void showLoading() {
        recyclerView.setVisibility(View.GONE);
        headerView.setVisibility(View.GONE);
        loaderView.setVisibility(View.VISIBLE);
    }

    /**
     * The null checks let this run whether or not the loader and header views were set.
     */
    private void showContent() {
        if (loaderView != null) {
            loaderView.setVisibility(View.GONE);
        }
        recyclerView.setVisibility(View.VISIBLE);
        if (headerView != null) {
            headerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateView(String resultText, boolean isHistory, int requestCode) {
        // Results that arrive after the fragment is detached or hidden, or has no activity, are
        // dropped so no view is touched.
        if (isDetached() || !isVisible() || getActivity() == null) {
            return;
        }
        showContent();
        // Only code 170, the one loadMoreItems passes, is parsed. Any other code just reveals the
        // content.
        switch (requestCode) {
            case 170:
                handleResponse(resultText, pageNo == 1);
                break;
        }
    }

    private void handleResponse(String resultText,
                                boolean refresh) {
        try {
            // A parse failure goes to the catch, is only logged, and leaves the adapter untouched.
            ReviewLoadMore response = new Gson().fromJson(resultText, ReviewLoadMore.class);
            lastResponse = resultText;
            parseCount(response.getTotal_review());
            if (refresh) {
                instructorAdapter.clear();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Turns the server's total into an int. "42" gives 42, while null or "n/a" is logged and gives
     * 0.
     */
    private int parseCount(String total_review) {
        int totalReviews = 0;
        try {
            totalReviews = Integer.parseInt(total_review);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return totalReviews;
    }


    public void fetchPage(int requestCode, ArrayList<SCI> selectors,
                          boolean showLoading) {
            if (getActivity() == null) {
                return;
            }
            // With showLoading true, the list and header are hidden behind the loader before the
            // POST is queued.
            if (showLoading) {
                showLoading();
            }
            Map<String, String> connParams = new HashMap<>();
            connParams = buildRequestParams(getActivity());
            // The StringResponseListener gets this fragment and requestCode, so the reply lands in
            // updateView's switch under the same code.
            ParamStringRequest requestObject = ParamStringRequest.newPostRequest(
                    "https://staging.courses.example/pdp/loadReviews", new StringResponseListener(getActivity(), this,
                            requestCode), connParams);
            CyvivikApplication app = (CyvivikApplication) getActivity().getApplicationContext();
            app.getPreferences().addToRequestQueue(requestObject, "https://staging.courses.example/pdp/loadReviews");
        }

    /**
     * Returns an empty map when there is no activity. Otherwise it adds token, userId, an
     * image_count of "3" and courseMode "online" to the activity's base params, cast to a HashMap.
     */
    private Map<String, String> buildParams(Context context) {
        HashMap<String, String> params;
        if (getActivity() == null) {
            params = new HashMap<>();
        } else {
            params = (HashMap<String, String>) ((BaseActivity) getActivity()).getBaseParams();
            params.put("token", UserPrefs.getToken(context));
            params.put("userId", UserPrefs.getUserId(context));
            params.put("image_count", "3");
            params.put("courseMode", "online");
        }
        return params;
    }

    private Map<String, String> buildRequestParams(Context context) {
        Map<String, String> params = buildParams(context);
        // The puts below replace the userId and token values set in buildParams, because the keys
        // are the same. courseId comes from the course record.
        params.put("pageNo", pageNo + "");
        params.put("userId",  UserPrefs.getUserId(mActivity));
        params.put("token", UserPrefs.getToken(mActivity));
        // course must already be set by onCreateView, since its PS course id is read here.
        params.put("courseId",  course.getPsCourseId());
        return params;
    }

    @Override
    public void loadMoreItems() {
        // Incremented before the fetch, so from the initial 0 the first call asks for page 1.
        pageNo++;
        fetchPage(170, null, false);
    }
}

/*
 * Lists a course's reviews under a count header and loads more as the user scrolls. onCreateView
 * binds the views. When a course record is passed under "courseId" and the network is up, it shows
 * the record's own reviews and count. Further pages come through ReviewScrollListener, which
 * appends a null placeholder row, raises pageNo and calls fetchPage. The POST reply reaches
 * updateView with code 170, and handleResponse replaces the placeholder with the new rows. The
 * adapter's hasMore flag gates paging: the listener clears it before each request, and
 * handleResponse sets it again only while the server total exceeds the rows held.
 */
package com.cyvivik.schooleraglobal.pdp.similarcourses;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.course.rating.RatingImages;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.SCI;
import com.cyvivik.schooleraglobal.pdp.adapters.ReviewAdapter;
import com.cyvivik.schooleraglobal.pdp.models.ReviewLoadMore;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReviewListingFragment extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Shared with ReviewScrollListener, which reads its rows and hasMore flag and appends the
     * placeholder row.
     */
    ReviewAdapter reviewAdapter;
    CourseInfoRecord course;
    TextView resultCountView;
    /**
     * Raised by ReviewScrollListener before each fetch. From its initial 0, the first server
     * request sends 1; the rows shown first come from the course record.
     */
    int pageNo;
    private View headerView;
    private View loaderView;
    private String lastResponse;
    private Boolean loading = false;
    private View separator;

    public ReviewListingFragment() {    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdp_review_listing, container, false);
        loaderView = view.findViewById(R.id.loader);
        headerView = view.findViewById(R.id.rl_header_refine);
        recyclerView = (RecyclerView) view.findViewById(R.id.lv_batch_container);
        resultCountView = (TextView) view.findViewById(R.id.tv_result_count);
        separator = view.findViewById(R.id.seperator);

        // Any exception while reading the argument or binding is printed. The view is then
        // returned as inflated, with no reviews shown.
        try {
            course = getArguments().getParcelable("courseId");
            if (course != null) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    bindCourse(view);
                }
            }
        } catch (Exception e) {e.printStackTrace();}

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsUtils.trackScreen("course_PDP_similar");
    }


    /**
     * The adapter is created before setupRecycler, which attaches it only when non-null. The
     * initial reviews are added before the empty check below.
     */
    private void bindCourse(View view) {
        reviewAdapter = new ReviewAdapter(getActivity());
        showReviewCount(resultCountView, course);
        setupRecycler();
        reviewAdapter.addReviews(course.getReviews());
        reviewAdapter.notifyDataSetChanged();
        // An empty review list shows the no_content view. Any other size hides it.
        if (course.getReviews().size()==0){
            view.findViewById(R.id.no_content).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.no_content).setVisibility(View.GONE);
        }
    }


    private void setupRecycler() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The scroll listener gets this fragment so it can reach the adapter, pageNo and
        // fetchPage.
        recyclerView.setOnScrollListener(new ReviewScrollListener(this, layoutManager));
        if (reviewAdapter != null) {
            recyclerView.setAdapter(reviewAdapter);
        }
    }

    private void showReviewCount(TextView countView, CourseInfoRecord course) {
        // A blank rating or "0" shows the count with no icon; any other rating puts its drawable
        // on the left. For example, total "12" with rating "4" gives "12 Reviews" plus the icon
        // for "4". A null or empty total leaves the text unchanged, and a non-numeric total throws
        // NumberFormatException.
        if (course == null || StringUtils.isBlank(course.getRating()) || course.getRating().equalsIgnoreCase("0")) {
            if(course.getTotal_reviews()!=null && !course.getTotal_reviews().equals("")){
                countView.setText(Integer.parseInt(course.getTotal_reviews()) + " Reviews");
                countView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

        } else {
            if(course.getTotal_reviews()!=null && !course.getTotal_reviews().equals("")){
                countView.setText(Integer.parseInt(course.getTotal_reviews()) + " Reviews");
                countView.setCompoundDrawablesWithIntrinsicBounds(RatingImages.drawableFromText(course.getRating()), 0, 0, 0);
            }
        }
    }


    private void showLoading() {
        recyclerView.setVisibility(View.GONE);
        headerView.setVisibility(View.GONE);
        loaderView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on every accepted response, so the list and header show again even if no loader was
     * shown.
     */
    private void showContent() {
        loaderView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateView(String resultText, boolean isHistory, int requestCode) {
        // Results that arrive after the fragment is detached or hidden, or has no activity, are
        // dropped so no view is touched.
        if (isDetached() || !isVisible() || getActivity() == null) {
            return;
        }
        showContent();
        switch (requestCode) {
            // Only code 170, the one ReviewScrollListener passes, reaches handleResponse.
            case 170:
                handleResponse(resultText, pageNo == 1);
                break;
        }
    }

    private void handleResponse(String resultText,
                                boolean refresh) {
        try {
            // drop the trailing loading placeholder row
            reviewAdapter.removeReview(reviewAdapter.reviews.size() - 1);
            // After the removal, the size equals the placeholder's old index. With 11 rows the
            // placeholder sat at 10, the size drops to 10, and position 10 is reported removed.
            reviewAdapter.notifyItemRemoved(reviewAdapter.reviews.size());
            ReviewLoadMore response = new Gson().fromJson(resultText, ReviewLoadMore.class);
            lastResponse = resultText;
            // When status is false, the server message is shown and no reviews are added.
            // hasMore stays false, because the scroll listener cleared it, so no further pages are
            // requested.
            if (!response.isStatus()) {
                MessageUtils.showMessage(getActivity(), response.getMessage());
            } else {
                // A missing or non-numeric total counts as 0, which keeps hasMore false.
                int reviewCount = parseCount(response.getTotal_review());
                // add the result rows in the UI
                int insertStart = reviewAdapter.reviews.size();
                reviewAdapter.addReviews(response.getResult_data().getReviews());
                // Only the appended range is reported. For example, 10 rows plus 10 new ones gives
                // notifyItemRangeInserted(10, 10).
                reviewAdapter.notifyItemRangeInserted(insertStart, reviewAdapter.reviews.size() - insertStart);
                // figure out if application has to request more data or not
                if (reviewCount > reviewAdapter.reviews.size()) {
                    // For example, a total of 25 with 20 rows sets hasMore, so the next scroll
                    // asks for another page. At 25 of 25 it stays false and paging stops.
                    reviewAdapter.setHasMore(true);
                }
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
        // With showLoading true, the list and header are hidden behind the loader before the POST
        // is queued.
        if (showLoading) {
            showLoading();
        }
        Map<String, String> connParams = new HashMap<>();
        connParams = buildRequestParams(getActivity());
        // The StringResponseListener gets this fragment and requestCode, so the reply lands in
        // updateView's switch under the same code.
        ParamStringRequest requestObject = ParamStringRequest.newPostRequest(
                "https://api.courses.example/app/webroot/v10/pdp/loadReviews", new StringResponseListener(getActivity(), this,
                        requestCode), connParams);
        CyvivikApplication app = (CyvivikApplication) getActivity().getApplicationContext();
        app.getPreferences().addToRequestQueue(requestObject, "https://api.courses.example/app/webroot/v10/pdp/loadReviews");
    }

    /**
     * Returns an empty map when there is no activity. Otherwise it adds token, userId, image_count
     * "3" and courseMode "online" to the activity's base params.
     */
    private Map<String, String> buildParams(Context context) {
        HashMap<String, String> params;
        if (getActivity() == null) {
            params = new HashMap<>();
        } else {
            // The activity must be an CyvivikBaseActivity whose base params are a HashMap, or the
            // cast throws.
            params = (HashMap<String, String>) ((CyvivikBaseActivity) getActivity()).getBaseParams();
            params.put("token", UserPrefs.getToken(context));
            params.put("userId", UserPrefs.getUserId(context));
            params.put("image_count", "3");
            params.put("courseMode", "online");
        }
        return params;
    }

    private Map<String, String> buildRequestParams(Context context) {
        Map<String, String> params = buildParams(context);
        // pageNo is sent as decimal text, for example "2" for the second server page. courseId
        // reads the record's PS course id, so course must already be set.
        params.put("pageNo", pageNo + "");
        params.put("userId",  UserPrefs.getUserId(mActivity));
        params.put("token", UserPrefs.getToken(mActivity));
        params.put("courseId",  course.getPsCourseId());
        return params;
    }
}

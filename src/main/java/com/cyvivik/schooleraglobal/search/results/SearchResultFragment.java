/*
 * Runs a keyword search and shows the results as tabs. onCreate reads the keyword, listing and
 * saved flag from the arguments. onCreateView builds the pager, the tab strip and the empty view,
 * then resetAndLoad posts request code 194 for page 1 with type_flag "All". When updateView gets
 * the reply for code 194, it parses the JSON into SearchResponseModel. For each section whose list
 * is present it keeps the list and its count and appends a tab name, then shows the empty view or
 * attaches the adapter. The pager adapter reads tabNames, the lists, the counts and the keyword
 * straight from this fragment's fields, so they must be filled before setupTabs runs.
 */
package com.cyvivik.schooleraglobal.search.results;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.search.models.SearchResponseModel;
import com.cyvivik.schooleraglobal.search.models.VideoInfo;
import com.cyvivik.schooleraglobal.search.view.SlidingTabLayout;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchResultFragment extends BaseFragment {

    private ViewPager viewPager;

    private SearchResultPagerAdapter pagerAdapter;
    private SlidingTabLayout tabLayout;

    CharSequence[] tabTitles;
    int[] tabIds = {0, 1, 2,};
    int tabCount;
    private TextView emptyView;
    /**
     * Tab labels in display order. The pager adapter uses the size as its page count and each
     * entry to choose the fragment type for that position.
     */
    ArrayList<String> tabNames;
    private View rootView;

    /**
     * The pager adapter replaces this for every page it builds, so it holds only the arguments of
     * the most recently built tab.
     */
    Bundle fragmentArgs;
    ArrayList<CourseInfoRecord> courses;
    ArrayList<AssessmentTestModel> tests;
    ArrayList<VideoInfo> videos;
    String searchKeyword;

    /**
     * The counts are kept as strings because the tabs receive them as string arguments; the tests
     * tab parses its count back with Integer.parseInt.
     */
    String videosCount, coursesCount, testsCount, isSaved, suggestedKeyword;
    private int pageNumber;
    /**
     * Sent as type_flag. While it is "All", loadResults opens the blocking progress dialog and
     * updateView builds the tabs; in this class it is only ever set to "All".
     */
    private String typeFlag = "All";
    String listing;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Needs non-null arguments. These three values go into the request and into every tab's
        // arguments.
        searchKeyword = getArguments().getString("extra_search_string");
        listing = getArguments().getString("listing");
        isSaved = getArguments().getString("isSaved");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.search_result_fragment, container, false);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // The adapter keeps a reference to this fragment rather than copies, so it sees tabNames
        // and the result lists as they are when it is asked, even though they are filled only
        // later.
        pagerAdapter =  new SearchResultPagerAdapter(SearchResultFragment.this,getChildFragmentManager(), tabTitles, tabCount);
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);
        tabLayout.setDistributeEvenly(true);

        tabLayout.setCustomTabColorizer(new SearchTabColorizer(this));

        // A limit of 3 keeps all three possible tabs alive, so switching tabs does not rebuild a
        // tab and lose the pages it has loaded.
        viewPager.setOffscreenPageLimit(3);
        emptyView = (TextView) rootView.findViewById(R.id.txvEmptyView);
        // Must exist before the first reply, because updateView appends to it.
        tabNames = new ArrayList<>();
        fragmentArgs = new Bundle();
        resetAndLoad();
        return rootView;
    }

    @Override
    protected void refreshFragment(Bundle arg0) {
        super.refreshFragment(arg0);
    }

    private void resetAndLoad() {
        // A fresh search starts at page 1 in "All" mode, which the request parameters and the
        // reply handling both depend on.
        pageNumber = 1;
        typeFlag = "All";
        loadResults(194);
    }

    private void loadResults(int requestInt) {
        // Without a network only a toast is shown: no dialog is opened and no request is queued.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            MessageUtils.showMessage(getActivity(), getString(R.string.toast_error_network));
        } else {
            String url = "";
            Map<String, String> params = new HashMap<String, String>();
            // Only code 194 gets a URL and parameters here.
            switch (requestInt) {
                case 194:
                    url = "https://globalapi.learnhub.example/app/webroot/v10/Searches/searchResult";
                    params = buildParams(requestInt);
                    break;
            }
            if (typeFlag == "All") {
                mActivity.showProgressDialog();
            }
            // The callback carries this fragment as both owner and view listener, plus the request
            // code that updateView switches on.
            ParamStringRequest newPostRequest = ParamStringRequest.newPostRequest(url, new SearchResultCallback(this,getActivity(),SearchResultFragment.this, requestInt), params);
            CyvivikApplication g = (CyvivikApplication) mActivity.getApplicationContext();
            g.getPreferences().addToRequestQueue(newPostRequest, url);

        }
    }

    private Map<String, String> buildParams(int requestInt) {
        // Starts from the base parameters, then adds the stored user id and token to every
        // request.
        HashMap<String, String> params = getBaseParams();
        params.put("userId", UserPrefs.getUserId(mActivity));
        params.put("token", UserPrefs.getToken(mActivity));
        switch (requestInt) {
            case 194:
                // Needs a login result in UserSession; if it is null, this line throws before the
                // request is sent.
                params.put("userType", UserSession.getInstance().getLoginResult().getUser_type());
                params.put("type_flag", typeFlag);
                params.put("keyword", searchKeyword);
                params.put("listing",listing);
                params.put("isSaved", isSaved);
                params.put("filter_grade", UserPrefs.getGradeId(mActivity));
                // The page number is sent as a decimal string, for example "1" after resetAndLoad.
                params.put("pageNo", "" + pageNumber);

                break;
        }
        Log.i("Request ---- " + requestInt, params.toString());
        return params;
    }

    @Override
    public void updateView(final String response, boolean isSuccess, int requestCode) {
        // On failure the dialog is removed, the response text is shown as a message, and the tabs
        // are left as they were.
        if (!isSuccess) {
            mActivity.removeProgressDialog();
            MessageUtils.showMessage(mActivity, response);
            return;
        }
        switch (requestCode) {
            case 194:
                try {
                    // The reply is handled only in "All" mode, and the dialog opened by
                    // loadResults is removed first, before parsing.
                    if (typeFlag == "All") {
                        ((CyvivikBaseActivity) getActivity()).removeProgressDialog();
                    Gson gson = new Gson();
                    SearchResponseModel responseModel = gson.fromJson(response, SearchResponseModel.class);
                        if (typeFlag.equalsIgnoreCase("All")) {
                            if (responseModel.isStatus()) {
                                emptyView.setVisibility(View.GONE);
                                // Null when result_data is missing. Each tab receives it for its
                                // "did you mean" header.
                                suggestedKeyword = responseModel.getResult_data() != null
                                        ? responseModel.getResult_data().getSuggested_keyword() : null;
                                // A section counts only when both the section and its list are
                                // present; a course section whose list is null gives no Courses
                                // tab and leaves courses null.
                                if (responseModel.getResult_data() != null && responseModel.getResult_data().getCourse() != null &&
                                        responseModel.getResult_data().getCourse().getCourseInfoRecord() != null) {
                                    courses = responseModel.getResult_data().getCourse().getCourseInfoRecord();
                                    coursesCount = Integer.toString(responseModel.getResult_data().getCourse().getCount());
                                    // Names are appended in the order Courses, Tests, Videos, with
                                    // missing sections skipped. For example, a reply without
                                    // courses gives Tests at position 0 and Videos at 1.
                                    tabNames.add("Courses");
                                } else {
                                    courses = null;
                                }
                                if (responseModel.getResult_data() != null && responseModel.getResult_data().getTest() != null &&
                                        responseModel.getResult_data().getTest().getTestInfo() != null) {
                                    tests = responseModel.getResult_data().getTest().getTestInfo();
                                    testsCount = Integer.toString(responseModel.getResult_data().getTest().getCount());
                                    tabNames.add("Tests");
                                    Log.e("test", tabNames.get(0));
                                } else {
                                    tests = null;
                                }
                                if (responseModel.getResult_data() != null && responseModel.getResult_data().getVideo() != null &&
                                        responseModel.getResult_data().getVideo().getVideoInfo() != null) {
                                    videos = responseModel.getResult_data().getVideo().getVideoInfo();
                                    videosCount = Integer.toString(responseModel.getResult_data().getVideo().getCount());
                                    tabNames.add("Videos");
                                } else {
                                    videos = null;
                                }

                                // If none of the three lists is present, the empty view is shown
                                // instead of the tabs; a false status does the same.
                                if (tabNames.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    setupTabs();
                                }
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse and null errors end here after the dialog has already been removed, and
                    // the empty view is shown.
                    e.printStackTrace();
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void setupTabs() {
        // Attaching the adapter makes the pager ask for its page count and pages; the tab strip is
        // then bound to that pager.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * The course filter answers here (a target must live in the activity's fragments); the tabs
     * get it, and the courses tab that opened the filter applies it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment tab : getChildFragmentManager().getFragments()) {
            tab.onActivityResult(requestCode, resultCode, data);
        }
    }
}

/*
 * Shows a paged list of course search results, starting from the list and count passed in the
 * fragment arguments, and queries the server again when filters, refinement or paging change.
 * sendRequest maps each request code to an endpoint, takes its parameters from buildRequestParams
 * and queues a POST whose callback carries this fragment as listener along with the code.
 * updateView handles the reply by that code: it replaces the list when searchType is "All" and
 * appends to it when searchType is "Course". Each new batch of records also triggers request 128
 * for related course assets, which the adapter merges in. Filter results arrive in the static
 * filterIntent through onActivityResult and are applied on the next onResume, while
 * ResultScrollListener and ResultItemClickListener read and change the package-level paging and
 * record fields.
 */
package com.cyvivik.schooleraglobal.search.results;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.batch.models.Batch;
import com.cyvivik.schooleraglobal.choosegradesubjects.model.Subjects;
import com.cyvivik.schooleraglobal.course.fragments.CourseSessionCache;
import com.cyvivik.schooleraglobal.course.models.Course;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.CourseRelatedInfo;
import com.cyvivik.schooleraglobal.dashboard.models.Course_assets;
import com.cyvivik.schooleraglobal.dashboard.models.SCI;
import com.cyvivik.schooleraglobal.pdp.activities.CourseDetailActivity;
import com.cyvivik.schooleraglobal.newrefine.activities.TeacherActivity;
import com.cyvivik.schooleraglobal.newrefine.selection.RefineSelectionStore;
import com.cyvivik.schooleraglobal.search.activities.SearchableActivity;
import com.cyvivik.schooleraglobal.search.view2.CourseListAdapter;
import com.cyvivik.schooleraglobal.search.models.SearchResponseModel;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultsFragment extends BaseFragment {

    private boolean pendingCourseSearch;
    /**
     * Set when the teacher picker returns; onResume then searches with the chosen instructors.
     */
    private boolean instructorFilterPending;
    protected int offset = 1;
    /**
     * Page counter for infinite scroll. ResultScrollListener pre-increments it into pageNo, so the
     * first extra page requested is 2, and every reset puts it back to 1.
     */
    protected int coursePage = 1;
    private boolean pendingSearch;
    /**
     * True while a next-page request is in flight. ResultScrollListener won't request another page
     * until updateView or updateResults sets it back to false.
     */
    boolean loadingMore;
    private String keyword;// coming from where performing search
    /**
     * Static, so it is shared by every instance of this fragment. It holds the filter result of
     * request 27 until onResume uses it, and is cleared on pause, on destroy and on refresh.
     */
    public static Intent filterIntent = null;
    protected int retryCount = 1;
    /**
     * "All" means a fresh search that replaces the list and shows the blocking progress dialog.
     * "Course" means a next page that is appended to the list while the inline loader shows.
     */
    String searchType = "All";
    private String assetType = "Asset";
    /**
     * Sent as the pageNo parameter for request codes 194, 103, 106 and 128.
     */
    int pageNo = 1;
    private View rootView = null;
    private ListView courseListView;
    private TextView emptyView;
    private Boolean initialized = false;
    private TextView refineButton;
    private StringBuffer filterBuffer1, filterBuffer2, filterBuffer3,
            filterBuffer4;
    /**
     * Records in the same order as the adapter rows below any header. Item clicks index into this
     * list, and ResultScrollListener stops paging once its size equals totalCount.
     */
    ArrayList<CourseInfoRecord> courseRecords;
    CourseListAdapter resultsAdapter;
    /**
     * When non-blank, a header row is added above the results, and every click position then
     * shifts by one.
     */
    String suggestedKeyword;
    /**
     * The count string from the arguments. updateResults parses it as an int, so a non-numeric
     * value throws there.
     */
    private String resultCount;
    /**
     * Cast to FilterDataReceiver in updateView once a filtered search returns records, so the host
     * activity must implement that interface.
     */
    private Activity hostActivity;
    private ImageView refineImage;

    private TextView filteredDataView;

    private boolean loadingVisible;

    /**
     * Sent as the listing parameter of request 194; savedFlag below is sent as isSaved.
     */
    private String listing;

    private String savedFlag;

    /**
     * Total results the server reports; once courseRecords reaches this size, no further page is
     * requested.
     */
    int totalCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            CourseSessionCache.setProgress(0.0F);
            CourseSessionCache.setSubjectName(null);
            CourseSessionCache.setCourseTitle(null);
            CourseSessionCache.setCourseCode(null);
            keyword = getArguments().getString("extra_search_string");
            listing = getArguments().getString("listing");
            savedFlag = getArguments().getString("isSaved");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated only once and reused when the fragment's view is recreated. A
        // reused view only has its filter label cleared.
        if (rootView == null) {
            try {
                rootView = inflater.inflate(R.layout.fragment_course, null); // layout/fragment_course
                FontUtils.applyFont(getActivity(), rootView);

                //---------------------------- CourseSearch - Init
                emptyView = (TextView) rootView.findViewById(R.id.txvEmptyView);
                refineButton = (TextView) rootView.findViewById(R.id.tv_refine);
                FontUtils.applyFont(getActivity(), refineButton);

                courseListView = ((ListView) rootView.findViewById(R.id.lsvCourse));

                filteredDataView = (TextView) rootView.findViewById(R.id.tv_filtered_data);
                filteredDataView.setText("");

                ProgressBar horizontalProgressBar = (ProgressBar) rootView.findViewById(R.id.imgLoader);
                horizontalProgressBar.getIndeterminateDrawable().setColorFilter(mActivity.getResources().getColor(R.color.PrimaryColorGreen), PorterDuff.Mode.SRC_ATOP);

                refineImage = (ImageView) rootView.findViewById(R.id.imgv_refine_course);
                refineImage.setOnClickListener(this);
                refineButton.setOnClickListener(this);

                // The adapter has to exist before setAdapter and updateResults below use it.
                resultsAdapter = new CourseListAdapter(getActivity(), this, courseListView);
                courseListView.setOnItemClickListener(new ResultItemClickListener(this));

                courseRecords = getArguments().getParcelableArrayList("list");
                resultCount = getArguments().getString("count");
                suggestedKeyword = getArguments().getString("suggested_keyword");
                // The header is added before setAdapter, since older ListView versions accept
                // header views only before an adapter is set.
                if (!StringUtils.isBlank(suggestedKeyword)) {
                    addSuggestionHeader();
                }

                courseListView.setAdapter(resultsAdapter);
                // The count argument must be numeric. Otherwise parseInt throws, and the catch
                // skips the rest of this setup, including the scroll listener.
                updateResults(courseRecords, resultCount);

                courseListView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);

                setScrollListener();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            filteredDataView.setText("");
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the "did you mean" row from suggestedKeyword and resultCount. For example, a count of
     * "12" gives the second line "See 12 results for Courses".
     */
    private void addSuggestionHeader() {
        // suggested_keyword
        View headerView = mActivity.getLayoutInflater().inflate(R.layout.did_u_mean, null);
        TextView didUMeanView = (TextView) headerView.findViewById(R.id.tv_did_u_mean);
        didUMeanView.setText(Html.fromHtml("Did you mean <b>&quot;" + suggestedKeyword + "&quot;?</b> </font>"));

        // tv_results_count
        TextView resultsCountView = (TextView) headerView.findViewById(R.id.tv_results_count);
        resultsCountView.setText("See " + resultCount + " results for Courses");

        FontUtils.applyFont(mActivity, headerView);
        FontUtils.applyFont(mActivity, headerView.findViewById(R.id.tv_results_count));
        courseListView.addHeaderView(headerView);
    }

    /**
     * Shows the initial records, stores the count as totalCount, hides the refine controls when
     * there is at most one result, and requests the assets for these records.
     */
    private void updateResults(ArrayList<CourseInfoRecord> searchedRecords, String count) {
        loadingMore = false;
        resultsAdapter.setRecords(searchedRecords);
        resultsAdapter.notifyDataSetChanged();
        totalCount = Integer.parseInt(count);

        // Example: a count of "1" or "0" hides the refine button, its image and the filter label,
        // while "2" leaves them as laid out.
        if (Integer.parseInt(count) <= 1) {
            refineButton.setVisibility(View.GONE);
            refineImage.setVisibility(View.GONE);
            filteredDataView.setVisibility(View.GONE);
        }

        loadRelatedAssets(searchedRecords);
    }

    @Override
    public void onDestroyView() {
        // Because rootView is kept across view recreation, it is detached here from its old
        // parent. Android refuses to add a view that already has a parent, so onCreateView can
        // only return it to a new container after this.
        if (rootView.getParent() != null) {
            ViewGroup rootContainer = (ViewGroup) rootView.getParent();
            rootContainer.removeView(rootView);
        }
        super.onDestroyView();
    }

    @Override
    protected void refreshFragment(Bundle data) {
        if (data != null) {
            keyword = data.getString("extra_search_string");
        }

        filterIntent = null;
        filteredDataView.setText("");
        filterBuffer3 = null;
        filterBuffer1 = null;
        filterBuffer2 = null;
        filterBuffer4 = null;

        resetAndSearch(null);
    }

    private void setScrollListener() {
        courseListView.setOnScrollListener(new ResultScrollListener(this));
    }

    /**
     * Request codes are: 194 for search results, using the filters in intent; 103 for refine data;
     * 106 and 112 for other searchResult calls; and 128 for related assets of coursesInfo. The
     * response goes to updateView with the same code.
     */
    final void sendRequest(int requestType, ArrayList<SCI> coursesInfo, boolean showProgress, Intent intent) {
        String requestUrl = "";
        Map<String, String> params = new HashMap<String, String>();

        emptyView.setText("");
        // With no network, only a message is shown, nothing is queued, and flags such as
        // loadingMore are left as they are.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            MessageUtils.showMessage(getActivity(), getString(R.string.toast_error_network));
        } else {
            switch (requestType) {
            case 194:
                requestUrl = "https://api.example/app/webroot/v10/Searches/searchResult";
                params = buildRequestParams(requestType, intent);
                break;
            case 103:
                requestUrl = "https://api.example/app/webroot/v10/Searches/searchRefine";
                params = buildRequestParams(requestType, null);
                break;
            case 106:
                requestUrl = "https://api.example/app/webroot/v10/Searches/searchResult";
                params = buildRequestParams(requestType, null);
                break;
            case 112:
                requestUrl = "https://api.example/app/webroot/v10/Searches/searchResult";
                params = buildRequestParams(requestType, null);
                break;
            case 128:
                requestUrl = "https://api.example/app/webroot/v10/course/getCourseRelatedAssets";
                params = buildRequestParams(requestType, null);
                // The course ids and their sources go out as a JSON array that Gson builds from
                // the SCI list.
                params.put("courseInfo", new Gson().toJson(coursesInfo));
                break;
            default:
                break;
            }

            // Fresh searches ("All") show the blocking progress dialog, while page loads show the
            // inline loading row. Request 128 passes false, so asset lookups show neither.
            if (showProgress) {
                if (searchType == "All") {
                    mActivity.showProgressDialog();
                    Log.i("Success", "Success");
                } else {
                    setLoadingVisibility(View.VISIBLE);
                }
            }

            // The callback gets this fragment as its listener and requestType as its code, which
            // is what lets updateView choose its branch.
            ParamStringRequest jsonRequest = ParamStringRequest.newPostRequest(requestUrl,
                    new SearchResponseCallback(this, getActivity(), this, requestType), params);
            ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(jsonRequest, requestUrl);
        }
    }

    /**
     * Shows or hides the inline loading row. loadingVisible only records that this method has run
     * at least once.
     */
    private void setLoadingVisibility(int visibility) {
        rootView.findViewById(R.id.rltLoadingView).setVisibility(visibility);
        if (!loadingVisible) {
            try {
                loadingVisible = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != filterIntent) {
            resetAndSearch(filterIntent);
        } else if (instructorFilterPending) {
            // back from the teacher picker: the search again, filtered by the chosen instructors
            instructorFilterPending = false;
            // This is the same reset as resetAndSearch, but request 106 sends the instructor ids
            // from RefineSelectionStore instead of the keyword filters.
            this.coursePage = 1;
            this.pageNo = 1;
            this.searchType = "All";
            sendRequest(106, null, true, null);
        }
    }

    @Override
    public void onPause() {
        // Clearing the filter here means it is applied by one onResume only, and is not applied
        // again on later resumes.
        super.onPause();
        filterIntent = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        filterIntent = null;
    }

    /**
     * Request codes 103 (refine data: opens the teacher picker), 106 and 194 (results) and 128
     * are handled, and other codes are ignored. A failed request
     * only shows a generic error message.
     */
    @Override
    public void updateView(String requestResult, boolean status, int requestCode) {
        if (status) {
            try {
                switch (requestCode) {

                    case 103:
                        // the instructors of this search go to the teacher picker
                        mActivity.removeProgressDialog();
                        // Passes the raw response text to TeacherActivity. Its return with request
                        // code 28 sets instructorFilterPending.
                        Intent pickerIntent = new Intent(getActivity(), TeacherActivity.class);
                        pickerIntent.putExtra("data", requestResult);
                        startActivityForResult(pickerIntent, 28);
                        break;

                    case 106:
                    case 194:
                        try {
                            // Both search codes share this branch. What happens next depends on
                            // the searchType the caller set, not on the request code.
                            if (searchType == "All") {
                                loadingMore = false;
                                setLoadingVisibility(View.GONE);
                                mActivity.removeProgressDialog();
                            } else {
                                pendingCourseSearch = false;
                                loadingMore = false;
                                pendingSearch = false;
                                setLoadingVisibility(View.GONE);
                            }
                            //-----------------------------
                            SearchResponseModel responseModel = new Gson().fromJson(requestResult, SearchResponseModel.class);

                            // A next page appends its records to the existing list and requests
                            // assets for the new records only. When the list is still null, it
                            // simply takes the new records.
                            if (searchType.equalsIgnoreCase("Course")) {

                                if (responseModel.getResult_data() != null && responseModel.getResult_data().getCourse() != null) {

                                    if (courseRecords == null) {
                                        courseRecords = responseModel.getResult_data().getCourse().getCourseInfoRecord();
                                        loadRelatedAssets(courseRecords);
                                    } else {
                                        courseRecords.addAll(responseModel.getResult_data().getCourse().getCourseInfoRecord());
                                        loadRelatedAssets(responseModel.getResult_data().getCourse().getCourseInfoRecord());
                                    }
                                }
                                resultsAdapter.setRecords(courseRecords);
                                resultsAdapter.notifyDataSetChanged();

                            } else if (searchType.equalsIgnoreCase("All")) {
                                // Result count massage to be displayed on TextView -- COURSES
                                boolean isSearchStringMatched = true;
                                // A fresh search replaces the list. When the reply has no course
                                // section, the list becomes null and the adapter receives null.
                                if (courseRecords != null) courseRecords.clear();

                                if (responseModel.getResult_data() != null && responseModel.getResult_data().getCourse() != null) {
                                    courseRecords = responseModel.getResult_data().getCourse().getCourseInfoRecord();
                                    loadRelatedAssets(responseModel.getResult_data().getCourse().getCourseInfoRecord());
                                } else {
                                    courseRecords = null;
                                }

                                resultsAdapter.setRecords(courseRecords);
                                resultsAdapter.notifyDataSetChanged();

                                if (responseModel.getResult_data() != null) {
                                    SearchResponseModel.CourseSearch courseResponseModel = responseModel.getResult_data().getCourse();

                                    if (courseResponseModel != null) {
                                        // A course section with a null record list still counts as
                                        // no match. totalCount takes the server's count either
                                        // way.
                                        isSearchStringMatched = courseResponseModel.getCourseInfoRecord() != null;
                                        totalCount = courseResponseModel.getCount();
                                    } else {
                                        totalCount = 0;
                                        isSearchStringMatched = false;
                                    }
                                } else {
                                    isSearchStringMatched = false;
                                }

                                if (!isSearchStringMatched) {
                                    refineButton.setVisibility(View.GONE);
                                    refineImage.setVisibility(View.GONE);
                                    filteredDataView.setVisibility(View.GONE);

                                    // Empty Views
                                    emptyView.setVisibility(View.VISIBLE);
                                    // When a filter is active, the filter message below replaces
                                    // this keyword message.
                                    emptyView.setText("Sorry, we don't have any item matching with \"" + this.keyword + "\"");
                                    if (null != filterIntent) {
                                        emptyView.setText("Sorry your filter criteria doesn't have any result");
                                    }
                                } else {
                                    refineButton.setVisibility(View.VISIBLE);
                                    refineImage.setVisibility(View.VISIBLE);
                                    filteredDataView.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                }

                                // Builds a label that names the applied filters. For example, a
                                // course type, both price bounds and a rating give "Course
                                // Type,Price,Rating" once the trailing comma is trimmed. Price
                                // counts only when both bounds are non-blank.
                                if (null != filterIntent) {
                                    String filter = "";

                                    if (!StringUtils.isBlank(filterIntent.getStringExtra("filter_course_type"))) {
                                        filter = courseTypeLabel(filterIntent.getStringExtra("filter_course_type")) + ",";
                                    }
                                    if ((!StringUtils.isBlank(filterIntent.getStringExtra("filter_price_from")))
                                            && (!StringUtils.isBlank(filterIntent.getStringExtra("filter_price_to")))) {
                                        filter = filter + "Price,";
                                    }
                                    if (!StringUtils.isBlank(filterIntent.getStringExtra("filter_rating"))) {
                                        filter = filter + "Rating,";
                                    }

                                    filter = trimTrailingComma(filter);
                                    filteredDataView.setText(filter);
                                    // The host activity is told about the filter only when the
                                    // filtered search returned a record list.
                                    if (null != courseRecords) {
                                        ((FilterDataReceiver) hostActivity).setFilterData(filterIntent, false);
                                    }
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        break;

                    case 128:
                        try {
                            // Asset lookups merge the returned course assets into the adapter. Any
                            // parse failure, such as a missing result_data, is only logged.
                            mActivity.removeProgressDialog();
                            CourseRelatedInfo courseRelatedInfo = new Gson().fromJson(requestResult, CourseRelatedInfo.class);
                            List<Course_assets> courseAssets = courseRelatedInfo.getResult_data().getCourse_assets();
                            showAssets(courseAssets);
                        } catch (Exception exc) {
                            ErrorLogger.logException(exc);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Any failed request, including a page load, only shows a generic message; loadingMore
            // and the loaders are not reset here.
            try {
                MessageUtils.showMessage(mActivity, getString(R.string.some_error_occurred));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showAssets(List<Course_assets> courseAssets) {
        // Skips null or empty lists, and skips the update when the view or adapter is gone,
        // because the asset reply can arrive after the view is destroyed.
        if (null != courseAssets && !courseAssets.isEmpty()) {
            // for async call, we've update view when view is available.
            if (getView() != null && resultsAdapter != null) {
                resultsAdapter.applyCourseAssets(courseAssets);
            }
        }
    }

    private void loadRelatedAssets(ArrayList<CourseInfoRecord> allRecords) {
        // Sends request 128 without progress UI. A null list makes toSciList throw, which is
        // logged, and no request goes out.
        try {
            ArrayList<SCI> coursesInfo = toSciList(allRecords);
            sendRequest(128, coursesInfo, false, null);
        } catch (Exception exc) {
            ErrorLogger.logException(exc);
        }
    }

    private ArrayList<SCI> toSciList(ArrayList<CourseInfoRecord> allRecords) {
        // Maps each record to its course id and data source, keeping the list order so the assets
        // line up with the records.
        ArrayList<SCI> coursesInfo = new ArrayList<SCI>(allRecords.size());
        for (final CourseInfoRecord record : allRecords) {
            SCI sInfo = new SCI();
            sInfo.setCourseId(record.getPsCourseId());
            sInfo.setDataFrom(record.getDataFrom());
            coursesInfo.add(sInfo);
        }
        return coursesInfo;
    }

    private Map<String, String> buildRequestParams(int requestType, Intent intent) {
        Map<String, String> params = new HashMap<String, String>();

        // Every request starts from getBaseParams plus the user id and token. Request 112 matches
        // none of the branches below, so it sends only these parameters.
        params = super.getBaseParams();
        params.put("userId", UserPrefs.getUserId(mActivity));
        params.put("token", UserPrefs.getToken(mActivity));

        // Result search sends the keyword, listing, saved flag, grade and page, plus each filter
        // extra of the intent. Blank extras are left out rather than sent empty.
        if (requestType == 194) {

            params.put("userType", UserSession.getInstance().getLoginResult().getUser_type());
            params.put("type_flag", this.searchType);
            params.put("keyword", keyword);
            params.put("listing", listing);
            params.put("isSaved", savedFlag);
            params.put("filter_grade", UserPrefs.getGradeId(getActivity()));
            params.put("pageNo", pageNo + "");
            if (intent != null) {
                if ((!StringUtils.isBlank(intent.getStringExtra("filter_rating")))) {
                    params.put("filter_rating", intent.getStringExtra("filter_rating"));
                }
                if ((!StringUtils.isBlank(intent.getStringExtra("filter_course_type")))) {
                    params.put("filter_course_type", intent.getStringExtra("filter_course_type"));
                }
                if (!StringUtils.isBlank(intent.getStringExtra("filter_price_from"))) {
                    params.put("filter_price_from", intent.getStringExtra("filter_price_from"));
                }
                if (!StringUtils.isBlank(intent.getStringExtra("filter_price_to"))) {
                    params.put("filter_price_to", intent.getStringExtra("filter_price_to"));
                }
            }
        } else if (requestType == 103) {/* get request params of suggestions. */
            params.put("userType", UserSession.getInstance().getLoginResult().getUser_type());
            params.put("type_flag", this.searchType);
            params.put("keyword", keyword);
            params.put("pageNo", pageNo + "");
        } else if (requestType == 106) {

            params.put("userType", UserSession.getInstance().getLoginResult().getUser_type());
            params.put("type_flag", this.searchType);
            params.put("keyword", keyword);
            params.put("pageNo", pageNo + "");

            params.put("filter_subject", UserPrefs.getSubjectId(mActivity));
            params.put("filter_instructor", RefineSelectionStore.getInstance().getSelectedIdsCsv());
            params.put("filter_rating", "1");
        } else if (requestType == 128) {
            // The asset lookup sends the stored subject id under both the subjectId and subject
            // keys.
            params.put("pageNo", pageNo + "");
            params.put("grade", UserPrefs.getGradeId(mActivity));
            params.put("subjectId", UserPrefs.getSubjectId(mActivity));
            params.put("subject", UserPrefs.getSubjectId(mActivity));
        }
        // the session token is kept out of the log
        Map<String, String> loggedParams = new HashMap<String, String>(params);
        loggedParams.remove("token");
        Log.i("Request ---- " + requestType, loggedParams.toString());
        return params;
    }

    private void resetAndSearch(Intent intent) {
        // Every new search starts at page 1 with searchType "All", so updateView replaces the list
        // rather than appending to it. intent carries optional filters for request 194.
        this.coursePage = 1;
        this.pageNo = 1;
        this.searchType = "All";
        sendRequest(194, null, true, intent);
    }

    @Override
    public void onClick(View view) {
        try {
            // The refine image asks the server for refine data (request 103), whose reply opens
            // the teacher picker. The refine text opens the filter screen instead.
            switch (view.getId()) {
                case R.id.imgv_refine_course:
                    sendRequest(103, null, true, null);
                    break;
                case R.id.tv_refine:
                    CourseFilterFragment refineFragment = new CourseFilterFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_search_string", keyword);
                    // Request code 27 must match the check in onActivityResult. The filter screen
                    // takes the whole activity, so its target is the results screen holding this
                    // tab, which hands the answer on.
                    refineFragment.setTargetFragment(getParentFragment(), 27);
                    ((SearchableActivity) getActivity()).replaceFragment(refineFragment, bundle, true);
                    break;
                default:
                    break;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 27 is the filter screen, and its data is kept only for an OK result with
        // non-null data. The search itself runs later, in onResume.
        if ((requestCode == 27) && (resultCode == Activity.RESULT_OK) && (null != data)) {
            filterIntent = data;
        }
        // the teacher picker stores its choice in RefineSelectionStore and just finishes
        if (requestCode == 28) {
            // This is set for any result code, so backing out of the picker also runs the
            // instructor search again with whatever selection is stored.
            instructorFilterPending = true;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    private String courseTypeLabel(String extra) {
        // Returns the same label whatever value the extra holds.
        return "Course Type";
    }

    public String trimTrailingComma(String source) {
        // Removes a single trailing comma only, so "Price,Rating," becomes "Price,Rating". An
        // empty string is returned unchanged.
        if (source.length() > 0 && source.charAt(source.length() - 1) == ',') {
            source = source.substring(0, source.length() - 1);
        }
        return source;
    }

    protected void openCourse(CourseInfoRecord cinr) {
        // Converts the tapped record to a Batch and then to a Course, and opens the course detail
        // screen with both. Any failure, such as an empty subject list in the fallback below, is
        // logged and nothing opens.
        try {
            Batch batch = toBatch(cinr);
            Course course = toCourse(batch);
            Intent i = new Intent(getActivity(), CourseDetailActivity.class);
            i.putExtra("key_override_animation", true);
            i.putExtra("courseId", course.getCourse_id());
            i.putExtra("course", course);
            // toCourse always sets the subject id from UserPrefs, so the fallback to the first
            // course subject runs only when that preference is null.
            if (course.getSubject_id() != null) {
                i.putExtra("subjectId", course.getSubject_id());
            } else {
                i.putExtra("subjectId", course.getSubjects().get(0).getId());
            }
            i.putExtra("batchId", batch);
            i.putExtra("DataFrom", (batch.getDataFrom()));
            i.putExtra("is_from_my_course", false);
            mActivity.startActivity(i);
        } catch (Exception exc) {
            ErrorLogger.logException(exc);
        }
    }

    private Course toCourse(Batch batch) {
        Course course = new Course();
        course.setCourse_id(batch.getCourse_id());
        course.setCourse_name(batch.getCourse_name());
        course.setDescription(batch.getCourse_description());
        course.setDataFrom(batch.getDataFrom());
        course.setPrice_info(batch.getPrice_info());
        course.setSubjects(batch.getSubjects());
        // The teacher falls back to the instructor name when the batch has no teacher. The course
        // is also marked as not the user's own by setting isMineCourse to 0.
        course.setTeacher(batch.getTeacher() != null ? batch.getTeacher() : batch.getInstructor_name());
        course.setIsFreeForPrev("" + batch.isFreeForPrev());
        course.setIsMineCourse(0);
        course.setSize(batch.getSize());
        course.setDuration(batch.getDuration());
        course.setSubject_id(UserPrefs.getSubjectId(mActivity));
        return course;
    }

    private Batch toBatch(CourseInfoRecord result_data) {
        Batch batch = new Batch();
        batch.setGradeId(result_data.getGradeId());
        batch.setPlatform(result_data.getHw_type());
        batch.setCourse_id(result_data.getPsCourseId());
        batch.setCourse_name(result_data.getCourseName());
        batch.setDescription(result_data.getDescription());
        batch.setDataFrom(result_data.getDataFrom());
        batch.setPrice_info(result_data.getPrice_info());
        batch.setSubjects(result_data.getSubjects());
        batch.setTeacher(result_data.getTeacher());
        batch.setIsFreeForPrev(result_data.getIsFreeForPrev());
        batch.setSize(result_data.getSize());
        batch.setDuration(result_data.getDuration());
        // The subject id comes from the stored user preference, not from the record.
        batch.setSubject_id(UserPrefs.getSubjectId(mActivity));
        return batch;
    }
}

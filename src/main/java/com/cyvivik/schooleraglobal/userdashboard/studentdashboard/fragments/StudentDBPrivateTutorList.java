/*
 * Shows a student the private tutors recommended for their search filters as a paged list, and
 * lets them shortlist a tutor, call one, or open a tutor's profile. On view creation a DbAsyncTask
 * loads the stored refine preferences. onDBResponse copies them, or the fragment arguments, into
 * the filter fields and posts request 151. updateView parses the answer and display pushes it into
 * StudentDashBoardTutorListAdapter. Each row action in onClick stores the tapped tutor in
 * recommendedTutors, which getParams, getCallLogModel and the dial steps read later. Guests log in
 * first and continue through onActivityResult. A placed call arms isToShowPopUp, so onResume later
 * asks whether the tutor was reached and logs the answer remotely (158) and then locally
 * (DbAsyncTask code 3).
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.AndroidVersionUtils;
import com.cyvivik.base.utils.DialogUtils;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.PermissionUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.dbtask.DbAsyncTask;
import com.cyvivik.schooleraglobal.dbtask.DbResponseListener;
import com.cyvivik.schooleraglobal.dbtask.DbResult;
import com.cyvivik.schooleraglobal.login.LoginDialogLauncher;
import com.cyvivik.schooleraglobal.taketest.adapters.LoadMoreListener;
import com.cyvivik.schooleraglobal.taketest.callback.ButtonTapListener;
import com.cyvivik.schooleraglobal.taketest.fragments.DataInvalidationListener;
import com.cyvivik.schooleraglobal.userdashboard.dialogs.RequestCallBack;
import com.cyvivik.schooleraglobal.userdashboard.models.CityListResponseModel;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.adapters.StudentDashBoardTutorListAdapter;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models.CallLogsModel;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models.GetTutorListing;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models.Recommended_tutor;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models.RefineParamModel;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models.SelctedTutorListModel;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The adapter is given this fragment in four listener roles, so every row tap, every "load more"
 * and every selection change from a row ends up in onClick, loadMoreItems or updatCount here.
 */
public class StudentDBPrivateTutorList extends BaseFragment implements View.OnTouchListener,
        AdapterView.OnItemClickListener, DbResponseListener, LoadMoreListener, DataInvalidationListener,
        StudentDashBoardTutorListAdapter.mClickListner1 {

    /**
     * A pageNo equal to this marks the first page, which display replaces instead of appending to
     * the rows.
     */
    private static final int DEFAULT_PAGE_VALUE = 0; // Indicates the default page no for data paging
    /**
     * Request codes handed to the login screen for guest users; onActivityResult continues with
     * the shortlist (61) or the call confirmation (62) when login returns RESULT_OK.
     */
    public static final int GUEST_USER_LOGIN_PRIVATE_TUTOR_SHORTLIST = 61;
    public static final int GUEST_USER_LOGIN_PRIVATE_TUTOR_CALL_NOW = 62;
    /**
     * Holds the fragment whose view was created last; assigned in onCreateView.
     */
    public static StudentDBPrivateTutorList studentDBPrivateTutorList;
    private ListView mListView; // List view which presents the tutors list
    private StudentDashBoardTutorListAdapter mAdapter; // Adapter presenting the tutors list
    /**
     * Sent as excludeId with each list request; it stays "0" until the params of request 154 are
     * built, which overwrite it with the first listed tutor's userId-programId pair.
     */
    private String tutorExcludeId = "0";
    /**
     * Zero-based page number sent as row; set back to DEFAULT_PAGE_VALUE when the view is created
     * or the drawer closes, and raised by one per loadMoreItems.
     */
    private int pageNo;
    /**
     * Tutors picked through updatCount; newList wraps this list and survives view recreation.
     */
    List<Recommended_tutor> rListTutor;
    private ArrayList<Recommended_tutor> recommendedTutorArray;
    private TextView btn_buy_more;
    /**
     * statusFirst lets the first page be written into the adapter once per view creation, and
     * statusSecond lets one later page be appended per loadMoreItems call; display clears each
     * flag after using it.
     */
    public boolean statusFirst = false;
    public boolean statusSecond = true;
    private TextView mTvEmpty;
    /**
     * Static, so the values outlive the fragment. Each successful list response overwrites
     * courseID with the first tutor's program id (when facet data is present) and overwrites
     * fecetData with the facet data as JSON.
     */
    public static String courseID = "";
    public static String fecetData = "";
    GetTutorListing tutorListingResponse;
    /**
     * Tutors of the most recent list response, which display is about to show.
     */
    private ArrayList<Recommended_tutor> mRecommendedTutorList;
    private RelativeLayout rl_buy_more;
    private String lat;
    private String lng;
    private String subjectIds;
    private SelctedTutorListModel newList;
    /**
     * Running count of tutors selected through updatCount: "plus" adds one, and "minus" subtracts
     * one per removed match. display passes the count to the adapter with setData.
     */
    private int updateCountIs1 = 0;
    /**
     * Filters for request 151, filled in onDBResponse from the stored preferences or the fragment
     * arguments. Each is sent whenever it is not null, so an empty string is still sent as a
     * parameter.
     */
    String selectedGender = "";
    String selectedCityValues = "";
    String selectedLocalityValues = "";
    String selectedFeeValues = "";
    String timeSlotValues = "";
    /**
     * Argument of the preference load that onCreateView starts with request code 2.
     */
    String chooseFragment = "1";
    private ArrayList<Recommended_tutor> recommendedTutorArraynew;
    /**
     * True from a shortlist tap until the next list response. While it is set, a 151 answer only
     * refreshes the shortlisted count through mclick and leaves the rows as they are. The failure,
     * offline and cancelled-login paths of the shortlist clear it; otherwise the next list page
     * would be taken as a count refresh and never shown.
     */
    private boolean isToclear = false;
    private String queryType;
    private int queryTypeRow = -1;
    /**
     * Comma-separated row positions reported through updatCount, in call order and with repeats
     * kept; positions 2 and then 5 give "2,5".
     */
    String selectedItemPosition;
    /**
     * The tutor of the last tapped row. getParams, getCallLogModel, the dial steps and the
     * confirmation messages all read it. It is null until the first tap, so requests 152, 157, 158
     * and 160 must follow a tap.
     */
    private Recommended_tutor recommendedTutors;
    /**
     * Sent as status with request 158: "1" after a Yes to the post-call question, "0" after a No.
     */
    String status = "0";

    /**
     * The activity must be a CyvivikBaseActivity, or the cast fails. The count listener comes from
     * StudentDashBoardTutorListing's static instance, not from the activity, so that instance must
     * exist before a shortlist count update is delivered.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (CyvivikBaseActivity) activity;
        try {

            mclick = StudentDashBoardTutorListing.studentDashBoardTutorListing;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement mClickListner2");
        }


    }

    /**
     * Receives the shortlisted count after a shortlist; assigned in onAttach.
     */
    StudentDBPrivateTutorList.mClickListner2 mclick;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public StudentDBPrivateTutorList() {
    }

    /**
     * Runs each time the fragment comes back to the front. If doTheCallProcess has armed
     * isToShowPopUp, it asks whether the tutor was reached, and the answer is sent as request 158.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatsUtils.trackScreen("tutors_private tutors");
        mActivity.refreshBanner("tutor_private_listing");
        if (isToShowPopUp) {
            showConfirmationDialof("Could you speak to tutor?", true);
        }
    }

    /**
     * Builds a fresh list view and adapter each time, resets paging and the first-page flag, then
     * starts the preference load. Its result, in onDBResponse, triggers the first list request and
     * removes the progress dialog shown here.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.student_db_tutor_private_listing, container, false);

        mActivity.setBackButtonVisiblity(false);
        // A recreated view drops any pending post-call question before onResume can show it.
        isToShowPopUp = false;

        studentDBPrivateTutorList = this;

        //Wiring views
        mListView = (ListView) view.findViewById(R.id.lv_tutorlist);
        // The selection list is built only the first time, so picks made through updatCount
        // survive view recreation.
        if (newList == null) {
            recommendedTutorArraynew = new ArrayList<>();
            rListTutor = new ArrayList<Recommended_tutor>();
            newList = new SelctedTutorListModel(rListTutor);
        }
        mTvEmpty = (TextView) view.findViewById(R.id.txv_empty);
        btn_buy_more = (TextView) view.findViewById(R.id.btn_buy_more);
        rl_buy_more = (RelativeLayout) view.findViewById(R.id.rl_buy_more);

        // Forced to null so isToCreateAdapter builds a new adapter bound to the new ListView.
        mAdapter = null;

        resetPagingVars();

        statusFirst = false;
        // The fragment is not retained across configuration changes; it is rebuilt along with the
        // activity.
        setRetainInstance(false);
        if (isToCreateAdapter()) {

            //Creating adapter
            mAdapter = new StudentDashBoardTutorListAdapter(mActivity, this, this, this, this, mListView,
                    false, "tutor_private_listing");
        }

        mListView.setAdapter(mAdapter);
        btn_buy_more.setOnClickListener(this);
        resetPagingVars();

        FontUtils.applyFont(mActivity, view);

        mActivity.showProgressDialog();
        // Loads the stored student preferences before requesting the tutor list
        DbAsyncTask dbTask = new DbAsyncTask(mActivity, this, chooseFragment, 2);
        // onDBResponse matches status 2 to read the refine preferences this task loads.
        dbTask.execute();
        return view;
    }

    /**
     * Only the page number is reset; tutorExcludeId keeps its value.
     */
    private void resetPagingVars() {

        pageNo = DEFAULT_PAGE_VALUE;
    }

    private boolean isToCreateAdapter() {

        return mAdapter == null;
    }

    /**
     * Returns false so touches go on to the views' normal handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {


        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    /**
     * Restarts paging at the first page when the drawer closes while this fragment is visible. No
     * request is sent here; the next 151 request just asks for row 0.
     */
    public void onDrawerClosed() {

        if (isVisible()) {
            resetPagingVars();
        }
    }

    /**
     * Pushes mRecommendedTutorList into the adapter: the first page replaces the rows and later
     * pages are appended. recommendedTutorArray is then pointed at the list the rows are drawn
     * from, so the positions used in onClick index into it. Shows the empty text when no rows
     * remain or the server reports zero tutors.
     */
    private void display() {
        ((CyvivikBaseActivity) getActivity()).removeProgressDialog();
        mListView.setVisibility(View.VISIBLE);
        // The server's total count is handed to the adapter; a blank count leaves whatever total
        // the adapter already had.
        if (!StringUtils.isBlank(tutorListingResponse.getRecommended_tutor_count())) {
            mAdapter.setTotalItemCount(Integer
                    .parseInt(tutorListingResponse.getRecommended_tutor_count()));
        }
        // Example: after onCreateView, pageNo is 0 and statusFirst is false, so the first response
        // replaces the rows and sets statusFirst. Another first-page response in the same view
        // leaves the rows untouched. For page 1, loadMoreItems has set statusSecond, so exactly
        // one response is appended.
        if (pageNo == DEFAULT_PAGE_VALUE) {
            if (!statusFirst) {
                mAdapter.clearThenAdd(mRecommendedTutorList);
                statusFirst = true;
            }
        } else {

            if (statusSecond) {
                statusSecond = false;
                mAdapter.addData(mRecommendedTutorList);
            }
        }
        rl_buy_more.setVisibility(View.GONE);

        mAdapter.notifyDataSetChanged();
        if (recommendedTutorArray == null) {
            recommendedTutorArray = new ArrayList<>();
        }
        // recommendedTutorArray must mirror the adapter rows, because onClick and updatCount index
        // it by row position.
        if (pageNo == DEFAULT_PAGE_VALUE) {
            recommendedTutorArray = mRecommendedTutorList;
            recommendedTutorArraynew = recommendedTutorArray;
            mAdapter.setData(recommendedTutorArray, tutorListingResponse.getRecommended_tutor_count(), updateCountIs1);
        } else {
            int f = 0;
            while (f < mRecommendedTutorList.size()) {

                f++;
            }

            // On later pages recommendedTutorArray is the adapter's own list, to which addData
            // above appended the new page.
            recommendedTutorArray = recommendedTutorArraynew = (ArrayList<Recommended_tutor>) mAdapter.getData();

            int dd = recommendedTutorArray.size();
            mAdapter.setData(recommendedTutorArray, tutorListingResponse.getRecommended_tutor_count(), updateCountIs1);
        }

        // A blank server count counts as non-zero here, so only an empty list or a count of 0
        // brings up the empty text.
        if (recommendedTutorArray != null && recommendedTutorArray.size() > 0
                && (StringUtils.isBlank(tutorListingResponse.getRecommended_tutor_count())
                || Integer.parseInt(tutorListingResponse.getRecommended_tutor_count()) > 0)) {
            ((CyvivikBaseActivity) getActivity()).removeProgressDialog();
        } else {
            mListView.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
            mTvEmpty.setTextSize(18);
            if ((recommendedTutorArray != null && recommendedTutorArray.size() == 0)) {
                mTvEmpty.setText("No private tutors available for selected preferences!");
            } else {
                mTvEmpty.setText("No private tutors available for selected preferences!");

            }
        }

    }

    /**
     * Network callback for the requests this fragment sends, keyed by requestCode. Nothing happens
     * once the fragment is detached. While it is attached but not visible, only the progress
     * dialog is removed and the answer is dropped.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void updateView(String response, boolean status, int requestCode) {

        if (getActivity() != null) {
            ((CyvivikBaseActivity) getActivity()).removeProgressDialog();

            if (isVisible()) {
                if (!status) {
                    ((CyvivikBaseActivity) getActivity()).removeProgressDialog();
                    // A failed shortlist must clear isToclear, or the next list response would be
                    // treated as a count refresh.
                    if (requestCode == 157) {
                        isToclear = false;
                    }
                    mTvEmpty.setText("Some error has occured.");
                } else {
                    switch (requestCode) {

                        case 151:
                            tutorListingResponse = new Gson().fromJson(response, GetTutorListing.class);
                            if (tutorListingResponse.isStatus()) {
                                // A list reload after a shortlist only refreshes the shortlisted
                                // count, sending "0" when the response has no count, and keeps the
                                // rows. Clearing the flag lets the following list response be
                                // displayed.
                                if (isToclear) {
                                    mclick.updatCount1(tutorListingResponse.getShortlisted_count() == null ? "0" : tutorListingResponse.getShortlisted_count(), "10");
                                    mAdapter.notifyDataSetChanged();
                                    isToclear = false;
                                } else {

                                    // Reads the first tutor when a response carries facet data
                                    // and at least one tutor.
                                    if (tutorListingResponse.getFacet_data() != null && !tutorListingResponse.getResult_data().getRecommended_tutor().isEmpty()) {
                                        courseID = tutorListingResponse.getResult_data().getRecommended_tutor().get(0).getCourse_details().getProgram_id();
                                    }
                                    Gson gson1 = new Gson();
                                    // Gson turns a null facet value into the text null, so
                                    // fecetData is always overwritten on this path.
                                    fecetData = gson1.toJson(tutorListingResponse.getFacet_data());

                                    mRecommendedTutorList = tutorListingResponse.getResult_data().getRecommended_tutor();
                                    display();
                                }
                            } else {
                                // An unsuccessful answer shows the empty text only on the first
                                // page; a failed later page leaves the rows already shown.
                                if (pageNo == DEFAULT_PAGE_VALUE) {
                                    mActivity.removeProgressDialog();
                                    mListView.setVisibility(View.GONE);
                                    mTvEmpty.setVisibility(View.VISIBLE);
                                    mTvEmpty.setTextSize(18);
                                    mTvEmpty.setText("No private tutors available for selected preferences!");
                                }
                            }

                            break;
                        case 152:
                            if (!status) {
                                MessageUtils.showMessage(getActivity(), "Some error has occured.");
                                mTvEmpty.setText("Some error has occured.");
                            } else {
                                MessageUtils.showMessage(getActivity(), "Request sent successfully.");
                            }
                            break;
                        // After 154 succeeds, the list is requested again, using the
                        // tutorExcludeId set while the 154 params were built.
                        case 154:
                            if (!status) {
                                MessageUtils.showMessage(getActivity(), "Some error has occured.");
                                mTvEmpty.setText("Some error has occured.");
                            } else {
                                MessageUtils.showMessage(getActivity(), "Request sent successfully.");
                                hitApiRequest(151);
                            }
                            break;
                        // A successful shortlist asks for the list again. Because isToclear is
                        // still set from the tap, that answer goes to the count-refresh branch of
                        // case 151 and then clears the flag.
                        case 157:
                            if (!status) {
                                MessageUtils.showMessage(getActivity(), "Some error has occured.");
                                mTvEmpty.setText("Some error has occured.");
                            } else {
                                CityListResponseModel cityList = new Gson().fromJson(
                                        response, CityListResponseModel.class);
                                MessageUtils.showMessage(getActivity(), cityList.getMessage());
                                hitApiRequest(151);
                            }
                            break;
                        // Once the call outcome is saved remotely, the call is also stored locally
                        // through DbAsyncTask with status 3, built from recommendedTutors by
                        // getCallLogModel.
                        case 158:
                            if (!status) {
                                mTvEmpty.setText("Some error has occured.");
                            } else {
                                CityListResponseModel cityList = new Gson().fromJson(response, CityListResponseModel.class);

                                mActivity.showProgressDialog();
                                DbAsyncTask dbTask = new DbAsyncTask(mActivity, this, getCallLogModel(), 3);
                                dbTask.execute();
                            }
                            break;
                        // Opens the dialer prefilled with the tutor's number, without placing the
                        // call, and only when the number is not blank.
                        case 160:
                            if (!status) {
                                mTvEmpty.setText("Some error has occured.");
                            } else {
                                String phone = null;
                                phone = recommendedTutors.getMobile_no();
                                if (!StringUtils.isBlank(phone)) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:" + phone));
                                    startActivity(intent);
                                }
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Maps the request code to its endpoint and queues a POST built by getParams; requestType
     * travels with the listener, matching the codes updateView switches on. When offline it shows
     * the network message and sends nothing.
     */
    final void hitApiRequest(int requestType) {

        // Check network
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            // An offline shortlist gets no answer, so isToclear is cleared here just as it is on
            // failure.
            if (requestType == 157) {
                isToclear = false;
            }
            mTvEmpty.setText("Device is out of network coverage! Please check internet connection.");
            MessageUtils.showMessage(getActivity(), getActivity().getString(R.string.toast_error_network));
            return;
        }

        if (mActivity != null) {
            // Clears any earlier error or network text before a new attempt.
            mTvEmpty.setText("");

            String baseUrl = "";
            boolean toCache = false;

            switch (requestType) {
                case 152:
                    baseUrl = "https://api.tutoring.example/2_6/student/saveCallRequest";
                    if (mActivity == null) {
                        return;
                    }
                    break;
                case 158:
                    baseUrl = "https://api.tutoring.example/2_6/tutor/maintainCallLogs";
                    if (mActivity == null) {
                        return;
                    }
                    break;
                case 157:
                    baseUrl = "https://api.tutoring.example/2_6/student/shortlist";
                    break;
                case 151:
                    baseUrl = "https://api.tutoring.example/2_6/recommendations/system_recommendations";
                    // Only the tutor list request is given a cache time below.
                    toCache = true;
                    if (mActivity == null) {
                        return;
                    }
                    break;
                case 160:
                    // Uses the same endpoint as 152, but its params add status "1".
                    baseUrl = "https://api.tutoring.example/2_6/student/saveCallRequest";
                    if (mActivity == null) {
                        return;
                    }
                    break;
                default:
                    break;

            }

            ParamStringRequest request =
                    ParamStringRequest.newPostRequest(baseUrl,
                            new StringResponseListener(getActivity(), this, requestType) {
                            },
                            getParams(requestType));
            if (toCache) {
                request.setCacheResponseForSeconds(86400L); // Server cache set for 1 day
            }
            ((CyvivikApplication) mActivity.getApplicationContext())
                    .getPreferences().addToRequestQueue(request, baseUrl);
        }
    }

    /**
     * Builds the POST body: base params and token, plus the fields of the request type. Returns
     * null when no activity is attached. Requests 152, 157, 158 and 160 read recommendedTutors, so
     * it must hold the tapped tutor.
     */
    private HashMap<String, String> getParams(int requestType) {

        if (mActivity == null) {
            return null;
        }

        HashMap<String, String> params = getBaseParams();
        params.put("token", UserPrefs.getToken(mActivity));

        switch (requestType) {
            case 152:
                String tut_id = recommendedTutors.getUser_id();
                params.put("userId", UserPrefs.getUserId(mActivity));
                params.put("courseId", recommendedTutors.getCourse_details().getProgram_id());
                params.put("tutor_id", tut_id);
                params.put("result", "json");
                break;
            case 158:
                params.put("userId", UserPrefs.getUserId(mActivity));
                params.put("tutorId", recommendedTutors.getUser_id());
                params.put("status", status);
                params.put("course_id", recommendedTutors.getCourse_details().getProgram_id());
                params.put("tutor_mobile", recommendedTutors.getMobile_no());
                break;
            case 157:
                params.put("userId", UserPrefs.getUserId(mActivity));
                params.put("tutor_id", getNewCourseId());
                params.put("result", "json");
                params.put("action", "add");
                break;
            case 151:
                params.put("userId", UserPrefs.getUserId(mActivity));
                params.put("result", "json");
                params.put("excludeId", tutorExcludeId); // 0 initially or Id of tutors fetched sofar
                params.put("token", UserPrefs.getToken(mActivity));
                params.put("tutorType", "1");
                // pageNo is sent as row; after two loadMoreItems calls the value is "2".
                String pageNoValue = pageNo + "";
                params.put("row", pageNoValue);
                params.put("showpic", "true");
                if (selectedGender != null) {
                    params.put("gender", selectedGender);
                }
                if (selectedCityValues != null) {
                    params.put("location", selectedCityValues);
                }
                if (selectedLocalityValues != null) {
                    params.put("locality", selectedLocalityValues);
                }
                if (selectedFeeValues != null) {
                    params.put("fee", selectedFeeValues);
                }
                if (timeSlotValues != null) {
                    params.put("timing", timeSlotValues);
                }

                // Coordinates are sent only as a pair; a blank latitude or longitude drops both.
                if (!StringUtils.isBlank(lat) && !StringUtils.isBlank(lng)) {

                    params.put("latitude", lat);
                    params.put("longitude", lng);

                }
                break;
            case 154:
                // Joins the current page's userId-programId pairs with commas and sets
                // tutorExcludeId to the first pair. Tutors 5 (program 3) and 7 (program 4) give
                // "5-3,7-4" and an exclude id of "5-3". With an empty page, trimming the trailing
                // comma throws, the exception is caught, and tutor_id is sent as an empty string.
                int len = mRecommendedTutorList.size();
                String subIds = "";
                try {
                    for (int i = 0; i < len; i++) {
                        if (i < 1) {
                            tutorExcludeId = mRecommendedTutorList.get(0).getUser_id() + "-" +
                                    mRecommendedTutorList.get(0).getCourse_details().getProgram_id();
                            subIds = subIds + mRecommendedTutorList.get(i).getUser_id() + "-" + mRecommendedTutorList.get(i).getCourse_details().getProgram_id() + ",";

                        } else {
                            subIds = subIds + mRecommendedTutorList.get(i).getUser_id() + "-" + mRecommendedTutorList.get(i).getCourse_details().getProgram_id() + ",";

                        }
                    }

                    subIds = subIds.substring(0, subIds.length() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.put("user_id", UserPrefs.getUserId(mActivity));
                params.put("tutor_id", subIds);
                params.put("result", "json");

                break;
            case 160:
                String tutor_id = recommendedTutors.getUser_id();
                params.put("userId", UserPrefs.getUserId(mActivity));
                params.put("courseId", recommendedTutors.getCourse_details().getProgram_id());
                params.put("tutor_id", tutor_id);
                params.put("status", "1");
                params.put("result", "json");
                break;
        }

        return params;
    }

    /**
     * Builds the shortlist id as userId-programId-subjects, with subject ids joined by "~". User
     * 12 with program 3 and subjects 4 and 9 gives "12-3-4~9"; with no subjects the id ends in a
     * dash, "12-3-".
     */
    private String getNewCourseId() {
        String new_gen_id = recommendedTutors.getUser_id() + "-" + recommendedTutors.getCourse_details().getProgram_id();
        String subIds = "";
        List<String> subjectIds = recommendedTutors.getCourse_details().getSubject_id();
        if (subjectIds != null) {
            int len = subjectIds.size();
            if (subjectIds != null && len > 0) {
                for (int i = 0; i < len; i++) {
                    if (i == len - 1) {
                        subIds = subIds + subjectIds.get(i);
                    } else {
                        subIds = subIds + subjectIds.get(i) + "~";
                    }
                }
            }
        }

        new_gen_id = new_gen_id + "-" + subIds;
        return new_gen_id;
    }

    /**
     * The adapter calls this for the next page. It advances pageNo and arms statusSecond so that
     * display appends that page once.
     */
    @Override
    public void loadMoreItems() {
        pageNo = pageNo + 1;
        statusSecond = true;
        hitApiRequest(151);
    }

    @Override
    public void onDataInvalidated() {

    }

    /**
     * Row views carry their row position as an Integer tag, which indexes recommendedTutorArray;
     * display keeps that list in step with the rows. Each row branch first stores the tapped tutor
     * in recommendedTutors.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {
        super.onClick(view);

        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ratingBar_batch_profile:
                // Set before the request, so the list reload after a successful shortlist only
                // refreshes the count; onActivityResult clears it if a guest cancels login.
                isToclear = true;
                StatsUtils.sendEvent("Tutor_shortlisting");
                recommendedTutors = recommendedTutorArray.get((Integer) view.getTag());
                mAdapter.rereshAdapter((Integer) view.getTag());
                UserPrefs.setTutorListRefreshNeeded(mActivity, true);
                DialogUtils.fetchRecommendations(mActivity);
                // Guests log in first; onActivityResult sends the shortlist when login returns
                // RESULT_OK.
                if (UserSession.getInstance().getLoginResult().is_guest_user()) {
                    new LoginDialogLauncher(mActivity).startLoginActivityForResult(GUEST_USER_LOGIN_PRIVATE_TUTOR_SHORTLIST);
                } else {
                    hitApiRequest(157);
                }
                break;

            case R.id.ratingBar_buy_demo:
                StatsUtils.sendEvent("call_now");
                recommendedTutors = recommendedTutorArray.get((Integer) view.getTag());
                if (UserSession.getInstance().getLoginResult().is_guest_user()) {
                    new LoginDialogLauncher(mActivity).startLoginActivityForResult(GUEST_USER_LOGIN_PRIVATE_TUTOR_CALL_NOW);
                } else {
                    // Signed-in users confirm before the call is placed; the Yes answer leads to
                    // doTheCallProcess.
                    showConfirmationDialof("Do you want to call to " + recommendedTutors.getMobile_no() + "?", false);
                }
                break;

            // The photo, its mask, the profile image and the name all open StudentDBTutorProfile
            // with the tutor's user id as tutorId; any exception is only logged.
            case R.id.circleImg:
                try {
                    recommendedTutors = recommendedTutorArray.get((Integer) view.getTag());
                    Log.v("ratingBar_batch_profile", "ratingBar_batch_profile" + recommendedTutors.getUser_name());
                    String user_id = recommendedTutors.getUser_id();
                    bundle.putString("tutorId", user_id);
                    mActivity.replaceFragment(new StudentDBTutorProfile(), bundle, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.profileImg:
                try {
                    recommendedTutors = recommendedTutorArray.get((Integer) view.getTag());
                    Log.v("ratingBar_batch_profile", "ratingBar_batch_profile" + recommendedTutors.getUser_name());
                    String user_id = recommendedTutors.getUser_id();
                    bundle.putString("tutorId", user_id);
                    mActivity.replaceFragment(new StudentDBTutorProfile(), bundle, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.circleImgMask:
                try {
                    recommendedTutors = recommendedTutorArray.get((Integer) view.getTag());
                    Log.v("ratingBar_batch_profile", "ratingBar_batch_profile" + recommendedTutors.getUser_name());
                    String user_id = recommendedTutors.getUser_id();
                    bundle.putString("tutorId", user_id);
                    mActivity.replaceFragment(new StudentDBTutorProfile(), bundle, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_tutor_name:
                try {
                    recommendedTutors = recommendedTutorArray.get((Integer) view.getTag());
                    Log.v("ratingBar_batch_profile", "ratingBar_batch_profile" + recommendedTutors.getUser_name());
                    String user_id = recommendedTutors.getUser_id();
                    bundle.putString("tutorId", user_id);
                    mActivity.replaceFragment(new StudentDBTutorProfile(), bundle, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


        }
    }

    /**
     * Copies the selected tutor into the model stored locally after a call; returns null when no
     * tutor has been tapped. Grade, locality and timing come from the joining helpers below.
     */
    private CallLogsModel getCallLogModel() {
        if (recommendedTutors == null) return null;
        CallLogsModel callLogsModel = new CallLogsModel();
        callLogsModel.setTutor_name(recommendedTutors.getUser_name());
        callLogsModel.setTutor_grade(getCourse());
        callLogsModel.setStudent_id(UserPrefs.getUserId(mActivity));
        callLogsModel.setTutor_id(recommendedTutors.getUser_id());
        callLogsModel.setTutor_distance("" + recommendedTutors.getDistance());
        callLogsModel.setTutor_fee(recommendedTutors.getCourse_details().getHourly_rate_min().toString());
        callLogsModel.setTutor_locality(getLocality());
        callLogsModel.setTutor_mobile_no(recommendedTutors.getMobile_no());
        callLogsModel.setTuition_timing(getTuitionTiming());
        callLogsModel.setGender(recommendedTutors.getGender());
        callLogsModel.setImg_url(recommendedTutors.getUser_photo());
        callLogsModel.setVerified_status(recommendedTutors.getProfile_status());

        return callLogsModel;
    }

    /**
     * Joins the tutor's preferred times with commas; entries a and b give "a,b". Each entry is
     * added with a trailing comma that is trimmed at the end, so the null check returns "" when
     * there are no entries.
     */
    private String getTuitionTiming() {
        String timingStr = null;
        int len = recommendedTutors.getPrefer_time() == null ? 0 : recommendedTutors.getPrefer_time().size();
        for (int i = 0; i < len; i++) {
            try {
                if (i < 1) {
                    timingStr = recommendedTutors.getPrefer_time().get(i).toString() + ",";
                } else {
                    timingStr = timingStr + recommendedTutors.getPrefer_time().get(i).toString() + ",";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (timingStr == null) {
            return "";
        }
        return timingStr.substring(0, timingStr.length() - 1);
    }

    /**
     * Same join for locations, skipping null entries: x, null, y gives "x,y". A tutor with no
     * locations, or only null ones, gives "".
     */
    private String getLocality() {
        String localStr = "";
        int len = recommendedTutors.getLocation() != null ? recommendedTutors.getLocation().size() : 0;
        for (int i = 0; i < len; i++) {
            try {
                if (i < 1) {
                    if (recommendedTutors.getLocation().get(i) != null) {
                        localStr = recommendedTutors.getLocation().get(i) + ",";
                    }
                } else {
                    if (recommendedTutors.getLocation().get(i) != null) {
                        localStr = localStr + recommendedTutors.getLocation().get(i) + ",";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (localStr.isEmpty()) {
            return localStr;
        }
        return localStr.substring(0, localStr.length() - 1);
    }

    /**
     * Joins the non-null subjects and puts the program in front: program P with subjects s1 and s2
     * gives "P - s1,s2". With no non-null subjects it returns "" without reading the program.
     */
    private String getCourse() {
        String courseStr = null;
        int len = recommendedTutors.getCourse_details() != null && recommendedTutors.getCourse_details().getSubjects() != null
                ? recommendedTutors.getCourse_details().getSubjects().size() : 0;
        for (int i = 0; i < len; i++) {
            try {
                if (courseStr == null) {
                    if (recommendedTutors.getCourse_details().getSubjects().get(i) != null) {
                        courseStr = recommendedTutors.getCourse_details().getSubjects().get(i) + ",";
                    }
                } else {
                    if (recommendedTutors.getCourse_details().getSubjects().get(i) != null) {
                        courseStr = courseStr + recommendedTutors.getCourse_details().getSubjects().get(i) + ",";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (courseStr != null) {
            courseStr = courseStr.substring(0, courseStr.length() - 1);
            courseStr = recommendedTutors.getCourse_details().getProgram() + " - " + courseStr;
        } else {
            courseStr = "";
        }
        return courseStr;
    }

    /**
     * Adapter callback for a change in a row's selection. It records the position; "plus" adds the
     * row's tutor to the selection and raises updateCountIs1. "minus" removes entries with the
     * same user id, compared ignoring case, and lowers the count once per removal. Any other type
     * only records the position.
     */
    @Override
    public void updatCount(int val, int pos, String type) {
        Log.e("INter", "interface" + pos);

        // pos indexes recommendedTutorArray, so it must be a row position from the list display
        // last set.
        Recommended_tutor responseRT = recommendedTutorArray.get(pos);
        if (selectedItemPosition == null)
            selectedItemPosition = "" + pos;
        else
            selectedItemPosition = selectedItemPosition + "," + pos;

        if (type.equalsIgnoreCase("plus")) {
            updateCountIs1 = updateCountIs1 + 1;
            rListTutor.add(responseRT);
            newList.setNewList(rListTutor);

        }

        if (type.equalsIgnoreCase("minus")) {
            for (int i = 0; i < newList.getNewList().size(); i++) {
                if (newList.getNewList().get(i).getUser_id().equalsIgnoreCase(responseRT.getUser_id())) {
                    newList.getNewList().remove(i);
                    updateCountIs1 = updateCountIs1 - 1;
                }
            }

        }

        if (val > 0) {
            if (newList.getNewList().size() > 0) {

            }

        }


    }

    /**
     * Shows the request-call dialog; a button tap reported by the dialog sends request 152 for
     * recommendedTutors, and any exception from sending is dropped.
     */
    private void showRequestCallDialog(DialogSource source) {
        try {
            RequestCallBack dialog = new RequestCallBack();

            dialog.setListener(new ButtonTapListener() {
                @Override
                public void onButtonTap(String clickedButtonText, String uri) {
                    try {
                        hitApiRequest(152);
                    } catch (Exception e) {
                    }
                }
            });
            dialog.show(mActivity.getSupportFragmentManager(), "TAG_EXIT_DIALOG");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Result of the local database tasks: status 2 carries the stored refine preferences, and
     * status 3 carries the outcome of storing a call log. The progress dialog shown in
     * onCreateView or in case 158 is removed first.
     */
    @SuppressWarnings("WrongConstant")
    @Override
    public void onDBResponse(DbResult result) {

        mActivity.removeProgressDialog();
        switch (result.getStatus()) {
            case 2:
                RefineParamModel model = (RefineParamModel) result.getData();
                // Stored preferences take precedence over the fragment arguments, and both paths
                // end in the first 151 request. With neither present, no list request is sent.
                if (model != null) {
                    populateData(model);
                } else {
                    if (getArguments() != null) {
                        selectedGender = getArguments().getString("selectedGender");
                        selectedCityValues = getArguments().getString("selectedCityValues");
                        selectedLocalityValues = getArguments().getString("selectedLocalityValues");
                        selectedFeeValues = getArguments().getString("selectedFeeValues");
                        timeSlotValues = getArguments().getString("timeSlotValues");
                        lat = getArguments().getString("Lat");
                        lng = getArguments().getString("Lng");
                        // When the arguments set this to true, the first list answer only updates
                        // the shortlisted count instead of filling the rows.
                        isToclear = getArguments().getBoolean("isToUpdateShortlistCount", false);
                        hitApiRequest(151);
                    }
                }
                break;
            case 3:
                // The result is only logged, as true when the task returned 1.
                Log.i("Call logs data ", "" + (((Integer) result.getData()) == 1 ? true : false));
                break;
        }
    }

    /**
     * Copies the stored gender, coordinates, fee and timing, then requests the first page; the
     * city and locality filters keep their current values.
     */
    private void populateData(RefineParamModel model) {
        selectedGender = model.getGender();
        lat = model.getLatitude();
        lng = model.getLongitude();
        selectedFeeValues = model.getFee();
        timeSlotValues = model.getTiming();
        hitApiRequest(151);
    }

    /**
     * Shows a message in the request-call dialog; its button taps do nothing.
     */
    private void showConfirmationDialof(DialogSource source, String s) {
        try {
            RequestCallBack dialog = new RequestCallBack();
            dialog.setMyMessage(s);
            dialog.setListener(new ButtonTapListener() {
                @Override
                public void onButtonTap(String clickedButtonText, String uri) {
                }
            });
            dialog.show(mActivity.getSupportFragmentManager(), "TAG_EXIT_DIALOG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isToSave true is the post-call question: Yes or No sends 158 with status "1" or "0" and
     * clears the pending popup; No then offers a call-back request. isToSave false is the call
     * confirmation.
     */
    private void showConfirmationDialof(String s, boolean isToSave) {
        try {
            new android.support.v7.app.AlertDialog.Builder(mActivity)
                    .setMessage(s)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (isToSave) {
                                status = "1";
                                hitApiRequest(158);
                                isToShowPopUp = false;
                            } else {
                                // From Marshmallow on, the call permission is checked at run time.
                                // Without it, the permission is requested with request code 2 and
                                // this tap places no call.
                                if (AndroidVersionUtils.isMarshmallowOrAbove()) {
                                    if (PermissionUtils.hasPermission(mActivity, PermissionUtils.CALL_PERMISSIONS[0])) {
                                        doTheCallProcess();
                                    } else {
                                        PermissionUtils.requestPermissionWithRationale(mActivity,
                                                2,
                                                PermissionUtils.CALL_PERMISSIONS,
                                                PermissionUtils.CALL_PERMISSIONS[0],
                                                "This lets TutorApp to read your phone contacts.",
                                                "You denied permission,unable to make a call.");
                                    }
                                } else {
                                    doTheCallProcess();
                                }
                            }
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A No to the call confirmation only closes the dialog.
                            if (isToSave) {
                                status = "0";
                                hitApiRequest(158);
                                isToShowPopUp = false;
                                // The tutor was not reached: offer to ask for a call back (152).
                                showRequestCallDialog(DialogSource.REQUESTCALLBACK);
                            }
                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set one second after doTheCallProcess starts the call. onResume shows the post-call question
     * while it is set, and the Yes and No answers and onCreateView clear it.
     */
    boolean isToShowPopUp = false;

    /**
     * Continues an action a guest started, once login finishes. A successful shortlist login sends
     * 157 for the tutor already in recommendedTutors, and a cancelled one clears isToclear. A
     * successful call-now login shows the call confirmation.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GUEST_USER_LOGIN_PRIVATE_TUTOR_SHORTLIST:
                if (resultCode == Activity.RESULT_OK) {
                    hitApiRequest(157);
                } else {
                    isToclear = false;
                }
                break;
            case GUEST_USER_LOGIN_PRIVATE_TUTOR_CALL_NOW:
                if (resultCode == Activity.RESULT_OK) {
                    showConfirmationDialof("Do you want to call to " + recommendedTutors.getMobile_no() + "?", false);
                }
                break;
        }
    }

    /**
     * Places the call directly with ACTION_CALL, which needs the call permission, to the stored
     * number with "+91" put in front. After a 1000 ms delay it sets isToShowPopUp, so an onResume
     * after that delay asks whether the tutor was reached.
     */
    public void doTheCallProcess() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:+91" + recommendedTutors.getMobile_no()));

        startActivity(intent);

        final Handler handler = new Handler();
        // Asks about the call once the user is back from the dialer
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isToShowPopUp = true;
                    }
                }, 1000);
            }
        });
    }

    /**
     * The listing screen implements this to receive the shortlisted count: this fragment passes
     * the count, or "0" when the response has none, along with "10" as qType.
     */
    public interface mClickListner2 {

        public void updatCount1(String update, String qType);
    }

    /**
     * The No answer to the post-call question passes its single value to showRequestCallDialog.
     */
    enum DialogSource {
        REQUESTCALLBACK,
    }
}

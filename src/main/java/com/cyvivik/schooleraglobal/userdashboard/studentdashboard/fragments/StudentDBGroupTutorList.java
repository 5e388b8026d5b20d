/*
 * Shows a student a paged list of group tutors (tutorType "2") fetched by a POST to a
 * recommendations endpoint, filtered by values loaded from a local DB task or from the fragment
 * arguments. onCreateView starts the DB job, onDBResponse fills the filter fields and calls
 * hitApiRequest(151), and updateView parses the Gson response and hands the page to display(),
 * which merges it into the adapter. Row taps store the chosen tutor in recommendedTutors, which
 * the later shortlist (157), call log (158) and call request (160) parameters read. A call starts
 * ACTION_CALL, then sets a flag so the next onResume asks whether the call connected and posts a
 * call log, whose success also saves the log locally. The static fields studentDBGroupTutorList,
 * courseID and fecetData are left for other classes to read.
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
import com.cyvivik.schooleraglobal.payments.listeners.CyvivikCart;
import com.cyvivik.schooleraglobal.payments.models.PurchaseInfo;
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
 * Implements the touch, item-click, DB, load-more, invalidation and adapter-count callbacks so
 * that the adapter and the DB tasks can all call back into this one instance. updatCount comes
 * from the adapter's mClickListner1.
 */
public class StudentDBGroupTutorList extends BaseFragment implements View.OnTouchListener, AdapterView.OnItemClickListener, DbResponseListener, LoadMoreListener,DataInvalidationListener, StudentDashBoardTutorListAdapter.mClickListner1 {

    /**
     * Zero start value that resetPagingVars assigns to both the page number and the total count.
     */
    private static final int DEFAULT_PAGE_VALUE = 0;
    /**
     * Request code passed to the login launcher when a guest taps shortlist; onActivityResult
     * matches it to send the shortlist request after login.
     */
    public static final int GUEST_USER_LOGIN_GROUP_TUTOR_SHORTLIST = 63;
    /**
     * Request code for a guest who taps call now; after a successful login, onActivityResult shows
     * the call confirmation.
     */
    public static final int GUEST_USER_LOGIN_GROUP_TUTOR_CALL_NOW = 64;

    /**
     * The latest page of tutors from a 151 response, replaced on every successful listing.
     * display() merges it, and request 154 builds its tutor id list from it.
     */
    private ArrayList<Recommended_tutor> mRecommendedTutorList;

    private StudentDashBoardTutorListAdapter mAdapter;

    private ListView mListView;
    private TextView mTvEmpty;

    /**
     * Receives the shortlisted count through updatCount1. It is read from a static field of
     * StudentDashBoardTutorListing, so that field must already be set when this fragment attaches.
     */
    private StudentDBPrivateTutorList.mClickListner2 mclick;
    private boolean isHitInProgress;

    private int totalAssessmentCount;
    /**
     * Rows currently shown. onClick and updatCount index it with the row position, so it has to
     * stay in the same order as the adapter's data.
     */
    private ArrayList<Recommended_tutor> recommendedTutorArray;
    private RelativeLayout rl_buy_more;
    private TextView btn_buy_more, txv_history;
    /**
     * Tutor from the last row tap. getParams for 152/157/158/160, getNewCourseId, getCallLogModel
     * and doTheCallProcess all read it, so a tap must set it before any of those run.
     */
    private Recommended_tutor recommendedTutors;
    private String queryType,subjectIds;
    /**
     * Zero-based page sent as "row". loadMoreItems increments it, and resetPagingVars sets it back
     * to 0.
     */
    private int pageNo;
    /**
     * Sent as excludeId with the listing. Building request 154 overwrites it with the first
     * tutor's "userId-programId" pair.
     */
    private String tutorExcludeId="0";

    /**
     * Gate in display() for page 0. Once the first page has gone through clearThenAdd, this stays
     * true, and later page-0 responses skip that call.
     */
    public boolean statusFirst=false;
    /**
     * Gate in display() for later pages. loadMoreItems sets it true, and display() clears it after
     * addData, so each loaded page is appended once.
     */
    public boolean statusSecond=true;
    /**
     * JSON text of the last listing response's facet data. It is static, so it outlives this
     * instance.
     */
    public static String fecetData="";
    /**
     * Net count of plus/minus selections reported through updatCount. It is passed to the
     * adapter's setData.
     */
    private int updateCountIs=0;

    int demoDoneCount;
    int pagePlusCount;
    String programId;
    int sentDemoCount;

    /**
     * Program id of the first tutor in the last listing that carried facet data. It is static and
     * shared.
     */
    public static String courseID="";
    /**
     * Backing list of newList. Plus actions append to it.
     */
    List<Recommended_tutor> rListTutor;
    private String lat, lng;
    String selectedGender="",selectedCityValues="",selectedLocalityValues="",selectedFeeValues="",
            timeSlotValues="";
    /**
     * Set to the instance whose view was created most recently.
     */
    public static StudentDBGroupTutorList studentDBGroupTutorList  ;

    private SelctedTutorListModel newList;
    GetTutorListing tutorListingResponse;

    String categoryProgramValues = "";
    String categoryValues = "";
    String subCategoryValues = "";
    String newSubCategoryValues = "";
    /**
     * Sent to the DB job and to RefineResult to pick which saved refine parameters apply.
     */
    String chooseFragment = "1";
    private ArrayList<Recommended_tutor> recommendedTutorArraynew;


    /**
     * When true, the next successful listing response only refreshes the shortlisted count and
     * does not re-render the rows. A shortlist tap sets it, and failures or a cancelled login
     * clear it.
     */
    private boolean isToclear = false;




    private int queryTypeRow = -1;
    boolean isToShowPopUp = false;
    /**
     * Call outcome sent with request 158. The post-call dialog sets it to "1" for yes or "0" for
     * no.
     */
    String status = "0";

    /**
     * Comma-joined history of the row positions reported through updatCount.
     */
    String selectedItemPosition;



    @Override
    public void onAttach(Activity activity)
    {
        // Besides keeping the activity, takes the listener from the dashboard's static instance.
        // If that instance was never set, mclick is null and the later updatCount1 calls throw.
        super.onAttach(activity);

        //get the holding activity
        mActivity = (CyvivikBaseActivity) activity;
        try
        {
            mclick = StudentDashBoardTutorListing.studentDashBoardTutorListing;

        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement mClickListner2");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the screen view on every resume, before the banner refresh and the post-call
        // check.
        StatsUtils.trackScreen("tutors_group tutors");

        // Refresh banner
        mActivity.refreshBanner("tutor_private_listing");

        // isToShowPopUp is raised one second after a call starts, so the first resume after that
        // asks whether the call connected. Either answer sends request 158.
        if(isToShowPopUp){
            showConfirmationDialof("Could you speak to tutor?",true);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.student_db_tutor_private_listing, container, false);
        // Cleared on each view creation so that a recreated view does not ask about an earlier
        // call.
        isToShowPopUp = false;
        studentDBGroupTutorList = this;
        mListView = (ListView) rootView.findViewById(R.id.lv_tutorlist);

        ((CyvivikBaseActivity) getActivity()).setHeaderName("Tutors");

        // newList and its lists are created only the first time. The fragment object keeps its
        // selections across view recreation.
        if(newList==null){
             recommendedTutorArraynew = new ArrayList<>();
         rListTutor = new ArrayList<>();
         newList = new SelctedTutorListModel(rListTutor);
        }
        mTvEmpty = (TextView) rootView.findViewById(R.id.txv_empty);
        btn_buy_more = (TextView) rootView.findViewById(R.id.btn_buy_more);
        rl_buy_more = ((RelativeLayout) rootView.findViewById(R.id.rl_buy_more));

        // The adapter is built once and reused when the view is recreated. The fragment fills four
        // of its listener parameters.
        if (isToCreateAdapter()) {

            mAdapter = new StudentDashBoardTutorListAdapter(mActivity, this,this,this,
                    this, mListView,false,"tutor_group_listing");

        }

        mListView.setAdapter(mAdapter);

        // The fragment itself handles the buy-more tap. onClick dispatches on the view id.
        btn_buy_more.setOnClickListener(this);

        // Apply custom font for the layout
        FontUtils.applyFont(mActivity, rootView);

        // Execute the DB job that loads the saved refine parameters
        new DbAsyncTask(mActivity, this,chooseFragment, 2).execute();

        // No listing request is sent here. The first one goes out only after the DB job answers in
        // onDBResponse.
        return rootView;
    }

    /**
     * Reset the paging variables
     */
    private void resetPagingVars() {
        // Paging restarts from the first page. This does not reload the list by itself.
        pageNo = DEFAULT_PAGE_VALUE;
        totalAssessmentCount = DEFAULT_PAGE_VALUE;
    }

    /**
     * Returns true if the adapter is to be created, false otherwise
     */
    private boolean isToCreateAdapter() {
        // Null means no adapter exists yet. onCreateView uses this to create it only once.
        return mAdapter == null;
    }

    /**
     * Merges mRecommendedTutorList into the adapter according to pageNo, then picks between the
     * list and the empty message. updateView must have set tutorListingResponse first.
     */
    private void display() {

        // Make the list view visible
        mListView.setVisibility(View.VISIBLE);
        ((CyvivikBaseActivity) getActivity()).removeProgressDialog();
        // Set the total item count to the adapter
        if (!StringUtils.isBlank(tutorListingResponse.getRecommended_tutor_count())) {
            // A non-numeric count throws NumberFormatException here. A blank one skips the call
            // and leaves the adapter's total as it was.
            mAdapter.setTotalItemCount(Integer.parseInt(tutorListingResponse.getRecommended_tutor_count()));
        }
        // Example: first load, pageNo 0 and statusFirst false, so clearThenAdd runs. After
        // loadMoreItems, pageNo 1 and statusSecond true, so addData runs once.
        if(pageNo==0) {
            if (!statusFirst) {
                mAdapter.clearThenAdd(mRecommendedTutorList);
                statusFirst=true;
            }
        }else{
            if(statusSecond){
                mAdapter.addData(mRecommendedTutorList);
                statusSecond=false;
            }
        }
        rl_buy_more.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
        if(recommendedTutorArray==null){
            recommendedTutorArray=new ArrayList<Recommended_tutor>();
        }
        if(pageNo==0) {
            // Page 0 makes the shown rows the response list itself. No copy is made, and
            // recommendedTutorArraynew refers to the same list.
            recommendedTutorArray = mRecommendedTutorList;
            recommendedTutorArraynew = recommendedTutorArray;
            mAdapter.setData(recommendedTutorArray,tutorListingResponse.getRecommended_tutor_count(),updateCountIs);
        }else{
            for (int a=0;a<mRecommendedTutorList.size();a++)
            {
            }
            // Later pages take the adapter's combined data. The cast requires getData to return an
            // ArrayList, or a ClassCastException is thrown.
            recommendedTutorArray = recommendedTutorArraynew = (ArrayList<Recommended_tutor>) mAdapter.getData();
            int s=recommendedTutorArray.size();
            mAdapter.setData(recommendedTutorArray,tutorListingResponse.getRecommended_tutor_count() ,updateCountIs);
        }
        // Shows the empty message unless there is at least one row and the total count is blank or
        // positive. A blank count is not parsed.
        if(recommendedTutorArray.size()>0 && (StringUtils.isBlank(tutorListingResponse.getRecommended_tutor_count()) || Integer.parseInt(tutorListingResponse.getRecommended_tutor_count())>0)) {
            // The list stays visible only when rows exist and the total is blank or above zero. A
            // count of "0" shows the empty message even with rows present.
            mAdapter.notifyDataSetChanged();
            ((CyvivikBaseActivity) getActivity()).removeProgressDialog();
        }else{
            // Make the list invisible and empty view visible
            mListView.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
            mTvEmpty.setTextSize(18);
            if(recommendedTutorArray.size()==0) {
                mTvEmpty.setText("No "+"group"+" tutors available for selected preferences!");
            }
            else {
                mTvEmpty.setText("No "+"group"+" tutors available for selected preferences!");
            }

        }
    }

    /**
     * Response is called
     *
     * @param response
     * @param isSuccess
     * @param requestType
     */
    @Override
    public void updateView(String response, boolean isSuccess, int requestType) {
        // Responses that arrive after the fragment is detached are ignored entirely.
        if(getActivity()!=null) {
            ((CyvivikBaseActivity) getActivity()).removeProgressDialog();
            isHitInProgress = false;

            // Check whether this fragment is visible or not. If not visible. Then no need of any operation
            if (!isVisible()) {
                // A response that arrives while the fragment is hidden is dropped after clearing
                // the progress state. Its data is not applied later.
                return;
            }

            if (isSuccess == false) {
                ((CyvivikBaseActivity) getActivity()).removeProgressDialog();
                // A failed shortlist clears isToclear, so the next listing response renders
                // normally.
                if (requestType == 157) {
                    isToclear = false;
                }
                mTvEmpty.setText("Some error has occured.");
            } else {
                switch (requestType) {

                    case 152:
                        if(!isSuccess) {
                            mTvEmpty.setText("Some error has occured.");
                        }else{

                            MessageUtils.showMessage(getActivity(), "Request sent successfully.");
                        }
                        break;

                    case 154:
                        if(!isSuccess) {
                            MessageUtils.showMessage(getActivity(), "Some error has occured.");
                            mTvEmpty.setText("Some error has occured.");
                        }else{

                            MessageUtils.showMessage(getActivity(), "Request sent successfully.");
                            // After request 154 succeeds, the listing is reloaded from the current
                            // page.
                            hitApiRequest(151);
                        }
                        break;

                    // Shortlist response
                    case 157:
                        if(!isSuccess) {
                            mTvEmpty.setText("Some error has occured.");
                        }else{

                            // The shortlist reply is read into CityListResponseModel only to show
                            // its message. The listing reload that follows, with isToclear still
                            // true, only refreshes the count.
                            CityListResponseModel shortlistResponse = new Gson().fromJson(response, CityListResponseModel.class);
                            MessageUtils.showMessage(getActivity(), shortlistResponse.getMessage());
                            hitApiRequest(151);
                        }
                        break;

                    // Call log saved on the server, now save it locally
                    case 158:
                        if(!isSuccess) {
                            mTvEmpty.setText("Some error has occured.");
                        }else{

                            CityListResponseModel cityListResponse = new Gson().fromJson(response, CityListResponseModel.class);
                            mActivity.showProgressDialog();
                            // The server has the call log, so a DB job with status 3 saves the
                            // same record locally. Its result reaches onDBResponse.
                            new DbAsyncTask(mActivity, this,getCallLogModel(), 3).execute();
                        }
                        break;
                    case 160:
                        if(!isSuccess) {

                            mTvEmpty.setText("Some error has occured.");
                        }else{
                            // A successful call request opens the dialer, but only when the tutor
                            // has a non-blank number.
                            String phoneNo = recommendedTutors.getMobile_no();
                            if(!StringUtils.isBlank(phoneNo)){
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:"+phoneNo));
                                startActivity(intent);
                            }
                        }

                        break;


                    // Recommended tutor listing
                    case 151:

                        // The whole reply is parsed before the branches below. A false status on
                        // page 0 shows the empty message, and on later pages it returns and leaves
                        // the list as it was.
                        tutorListingResponse = new Gson().fromJson(response, GetTutorListing.class);
                        // If error. Then show error
                        if (!tutorListingResponse.isStatus()) {

                            // If page no is 0 then show default error message
                            if (pageNo == 0) {
                                mAdapter.notifyDataSetChanged();
                                ((CyvivikBaseActivity) getActivity()).removeProgressDialog();

                                // Make the list invisible and empty view visible
                                mListView.setVisibility(View.GONE);
                                mTvEmpty.setVisibility(View.VISIBLE);
                                mTvEmpty.setTextSize(18);

                                mTvEmpty.setText("No "+"private"+" tutors available for selected preferences!");
                            }

                            return;
                        }else if(isToclear){
                            // A missing shortlisted count is sent as "0". The second argument is
                            // always "10".
                            mclick.updatCount1(tutorListingResponse.getShortlisted_count() == null?"0":tutorListingResponse.getShortlisted_count(),"10");
                            mAdapter.notifyDataSetChanged();
                            isToclear=false;
                            break;
                        }

                        // When facet data is present and the result list has at least one
                        // tutor, the shared courseID is taken from the first one.
                        if(tutorListingResponse.getFacet_data()!=null && !tutorListingResponse.getResult_data().getRecommended_tutor().isEmpty()){
                            courseID=tutorListingResponse.getResult_data().getRecommended_tutor().get(0).getCourse_details().getProgram_id();
                        }

                       // Gson writes a null facet object as the text "null", so fecetData is never
                       // Java null after a successful listing.
                       fecetData= new Gson().toJson(tutorListingResponse.getFacet_data());
                        mclick.updatCount1(tutorListingResponse.getShortlisted_count() == null?"0":tutorListingResponse.getShortlisted_count(),"10");
                        mAdapter.notifyDataSetChanged();
                        // The page read here becomes the input that display() merges by pageNo.
                        mRecommendedTutorList=  tutorListingResponse.getResult_data().getRecommended_tutor();
                        display();
                        break;
                }
            }
        }
    }

    /**
     * Hit Api Request
     * @param requestType
     */
    final void hitApiRequest(final int requestType) {

        // Check network first
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            // The network check runs before the mActivity null check and uses getActivity(). A
            // failed shortlist attempt clears isToclear, the same as a failed response.
            if (requestType == 157) {
                isToclear = false;
            }
            mTvEmpty.setText("Device is out of network coverage! Please check internet connection.");
            MessageUtils.showMessage(getActivity(), getActivity().getString(R.string.toast_error_network));
            return;
        }

        // Make sure mActivity is not null
        if (mActivity == null) {
            // From here on, a request goes out, so the empty text is cleared and isHitInProgress
            // is raised.
            return;
        }

        // We are doing the job
        isHitInProgress = true;

        // Prepare the full URL and to cache or not
        String urlToHit = "";

        // Make the empty view text empty before hit
        mTvEmpty.setText("");

        // Only the listing request is cached. The actions and logs always go to the network.
        boolean toCache = false;

        // Switch on request type
        switch (requestType) {

            // Each case only picks the URL. The parameters come from getParams in the request
            // below, which reads the current filters and recommendedTutors.
            case 151:
                getParams(requestType);
                if (mActivity == null) {
                    return;
                }
                toCache = true;
                urlToHit = "https://api.tutorapp.example/2_6/recommendations/system_recommendations";
                break;

            case 157:
                urlToHit = "https://api.tutorapp.example/2_6/student/shortlist";
                break;
            case 158:
                urlToHit = "https://api.tutorapp.example/2_6/tutor/maintainCallLogs";
                getParams(requestType);
                if (mActivity == null) {
                    return;
                }

                break;
            case 160:
                urlToHit = "https://api.tutorapp.example/2_6/student/saveCallRequest";
                getParams(requestType);
                if (mActivity == null) {
                    return;
                }

                break;

        }

            // Build the string request
            if(isToShowPopUp){
                mActivity.showProgressDialog();
            }
            // The listener gets this fragment and the request type, and updateView switches on
            // that same type.
            ParamStringRequest request = ParamStringRequest.newPostRequest(urlToHit, new StringResponseListener(mActivity, this, requestType) {}, getParams(requestType));


        // To cache?
        if (toCache) {
            // 86400 seconds keeps a cached listing reply for one day.
            request.setCacheResponseForSeconds(86400L);
        }



        // Add it to queue
        ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(request, urlToHit);
    }

    /**
     * Get the params
     * @param requestType
     * @return
     */
    private HashMap<String, String> getParams(int requestType) {
        // With no activity there are no parameters at all, and null is returned.
        if (mActivity == null) {
            return null;
        }

        // Every request carries the base parameters plus the user token. Each case then adds its
        // own fields.
        HashMap<String, String> params = getBaseParams();
        params.put("token", UserPrefs.getToken(mActivity));


        switch (requestType) {

            case 151:
                params.put("userId", UserPrefs.getUserId(mActivity));
                params.put("result", "json");
                params.put("excludeId", tutorExcludeId);
                params.put("token", UserPrefs.getToken(mActivity));
                params.put("tutorType", "2");
                // The page number is sent as the "row" parameter. Example: after two loadMoreItems
                // calls, row is "2".
                params.put("row", pageNo + "");
                params.put("showpic", "true");

                // Null filters, for example from missing arguments, are left out. Empty strings
                // are still sent as empty values.
                if(selectedGender != null) {
                    params.put("gender", selectedGender);
                }
                if(selectedCityValues != null) {
                    params.put("location", selectedCityValues);
                }
                if(selectedLocalityValues != null) {
                    params.put("locality", selectedLocalityValues);
                }
                if(selectedFeeValues != null) {
                    params.put("fee", selectedFeeValues);
                }
                if(timeSlotValues != null) {
                    params.put("timing", timeSlotValues);
                }
                // The location is sent only when both coordinates are non-blank.
                if(!StringUtils.isBlank(lat) && !StringUtils.isBlank(lng)){
                    params.put("latitude",lat);
                    params.put("longitude",lng);
                }
                break;
            case 152:
                // Request 152 names one tutor and their program from the last tapped row.
                String tutorId=recommendedTutors.getUser_id();
                params.put("userId", UserPrefs.getUserId(mActivity));
                params.put("courseId",recommendedTutors.getCourse_details().getProgram_id());
                params.put("tutor_id", tutorId);
                params.put("result", "json");
                break;
            case 154:
                // Build "userId-programId" pairs of all listed tutors, separated by commas
                int listSize = mRecommendedTutorList.size();
                String tutorIds = "";
                try {
                    for (int i = 0; i < listSize; i++) {
                        if (i < 1) {
                            tutorExcludeId = mRecommendedTutorList.get(0).getUser_id() + "-"
                                    + mRecommendedTutorList.get(0).getCourse_details().getProgram_id();
                            tutorIds = tutorIds + mRecommendedTutorList.get(i).getUser_id() + "-"
                                    + mRecommendedTutorList.get(i).getCourse_details().getProgram_id() + ",";
                        } else {
                            tutorIds = tutorIds + mRecommendedTutorList.get(i).getUser_id() + "-"
                                    + mRecommendedTutorList.get(i).getCourse_details().getProgram_id() + ",";
                        }
                    }
                    tutorIds = tutorIds.substring(0, tutorIds.length() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.put("user_id", UserPrefs.getUserId(mActivity));
                params.put("tutor_id", tutorIds);
                params.put("result", "json");
                break;
            case 157:
                // The shortlist identifies the tutor by the composite key from getNewCourseId, not
                // by the user id alone.
                String newCourseId=getNewCourseId();
                params.put("userId", UserPrefs.getUserId(mActivity));
                params.put("tutor_id", newCourseId);
                params.put("result", "json");
                params.put("action", "add");
                break;
            case 158:

                // Request 158 sends the call outcome kept in status, together with the tutor's id,
                // program and mobile number.
                params.put("userId", UserPrefs.getUserId(mActivity));
                params.put("tutorId", recommendedTutors.getUser_id());
                params.put("status", status);
                params.put("course_id",recommendedTutors.getCourse_details().getProgram_id());
                params.put("tutor_mobile", recommendedTutors.getMobile_no());
                break;
                // Request 160 always sends status "1".
                case 160:
                String tutorId1=recommendedTutors.getUser_id();
                params.put("userId", UserPrefs.getUserId(mActivity));
                params.put("courseId",recommendedTutors.getCourse_details().getProgram_id());
                params.put("tutor_id", tutorId1);
                    params.put("status", "1");
                params.put("result", "json");
                break;
        }

        return params;
    }

    /**
     * Example: user "7", program "3" and subjects ["a","b"] give "7-3-a~b". With no subjects the
     * result is "7-3-", ending in a dash.
     */
    private String getNewCourseId() {
        String courseId = recommendedTutors.getUser_id()+"-"+recommendedTutors.getCourse_details().getProgram_id();
        String tutorSubjectString ="";
        List<String> subList= recommendedTutors.getCourse_details().getSubject_id();
        if(subList!=null && subList.size()>0){
            int listSize=subList.size();
            String newSubId="";
            for(int i=0;i<listSize;i++){
                if(i==listSize-1){
                    newSubId=newSubId+subList.get(i);
                }else{
                    newSubId=newSubId+subList.get(i)+"~";
                }
            }
            tutorSubjectString=newSubId;
        }
        return courseId+"-"+tutorSubjectString;
    }

    @Override
    public void loadMoreItems() {
        // Moves to the next page and reopens the statusSecond gate, so display() appends this page
        // once.
        pageNo++;
        statusSecond = true;
        hitApiRequest(151);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so default handling continues.
        return false;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Each row view's tag holds its position in recommendedTutorArray. The (int) cast unboxes
        // an Integer tag.
        Bundle data = new Bundle();
        switch (view.getId()) {

            case R.id.circleImg:
                // Opens the tutor's profile. A bad tag or position is caught and printed, so the
                // tap does nothing.
                try{
                    recommendedTutors = recommendedTutorArray.get((int) view.getTag());
                    Log.v("ratingBar_batch_profile","ratingBar_batch_profile" +recommendedTutors.getUser_name());

                    String tutorID=recommendedTutors.getUser_id();
                    // Put the data
                    Bundle args = new Bundle();
                    args.putString("tutorId", tutorID);

                    mActivity.replaceFragment(new StudentDBTutorProfile(),args,true);
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            case R.id.profileImg:

                // Unlike the other profile taps, this case has no try, so a bad tag or position
                // throws.
                recommendedTutors = recommendedTutorArray.get((int) view.getTag());

                String tutorId=recommendedTutors.getUser_id();
                // Put the data
                Bundle args1 = new Bundle();
                args1.putString("tutorId", tutorId);

                mActivity.replaceFragment(new StudentDBTutorProfile(),args1,true);

                break;
            case R.id.circleImgMask:
                try{
                    recommendedTutors = recommendedTutorArray.get((int) view.getTag());
                    Log.v("ratingBar_batch_profile","ratingBar_batch_profile" +recommendedTutors.getUser_name());

                    String tutorID=recommendedTutors.getUser_id();
                    // Put the data
                    Bundle args = new Bundle();
                    args.putString("tutorId", tutorID);

                    mActivity.replaceFragment(new StudentDBTutorProfile(),args,true);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.tv_tutor_name:

                try{
                    recommendedTutors = recommendedTutorArray.get((int) view.getTag());
                    Log.v("ratingBar_batch_profile","ratingBar_batch_profile" +recommendedTutors.getUser_name());

                    String tutorID=recommendedTutors.getUser_id();
                    // Put the data
                    Bundle args = new Bundle();
                    args.putString("tutorId", tutorID);

                    mActivity.replaceFragment(new StudentDBTutorProfile(),args,true);
                }catch (Exception e){
                    e.printStackTrace();
                }


                break;
            case R.id.ratingBar_batch_profile:

                // isToclear is set before the request, so the listing reload after a successful
                // shortlist only refreshes the count. Guests go through login first, and
                // onActivityResult resumes the flow.
                isToclear=true;
                StatsUtils.sendEvent("Tutor_shortlisting");

                recommendedTutors = recommendedTutorArray.get((int) view.getTag());
                mAdapter.rereshAdapter((int) view.getTag());
                // Stores a flag in the user preferences that the tutor list needs refreshing.
                UserPrefs.setTutorListRefreshNeeded(mActivity, true);
                DialogUtils.fetchRecommendations(mActivity);
                // Guest users have to log in first
                boolean isGuest = UserSession.getInstance().getLoginResult().is_guest_user();
                if (isGuest == true) {
                    new LoginDialogLauncher(mActivity).startLoginActivityForResult(GUEST_USER_LOGIN_GROUP_TUTOR_SHORTLIST);

                }else{
                    hitApiRequest(157);
                }
                break;
            case R.id.ratingBar_buy_demo:

                StatsUtils.sendEvent("call_now");
                // Call now: a guest logs in first. Other users confirm the number, and the dialog
                // then handles the permission and the call.
                recommendedTutors = recommendedTutorArray.get((int) view.getTag());

                // Guest users have to log in first
                boolean isGuest1 = UserSession.getInstance().getLoginResult().is_guest_user();
                if (isGuest1 == true) {
                    new LoginDialogLauncher(mActivity).startLoginActivityForResult(GUEST_USER_LOGIN_GROUP_TUTOR_CALL_NOW);

                }else{
                    showConfirmationDialof("Do you want to call to "+recommendedTutors.getMobile_no()+"?",false);
                }

                break;


            case R.id.btn_buy_more:
                PurchaseInfo purchaseModel = null;
                // Adds a service purchase with id "1" to the shared cart instance.
                purchaseModel = new PurchaseInfo("1", "" + " ", "service");
                CyvivikCart.getInstance().addPurchaseToCart(purchaseModel, mActivity);

                break;


            case R.id.txv_refine:
                Log.v("txv_history","txv_history");

                // Opens RefineResult with the same chooseFragment key that was used to load the
                // saved filters.
                Bundle data1 = new Bundle();
                data1.putString("chooseFragment",chooseFragment);
                mActivity.replaceFragment(new RefineResult(),data1,true);
                break;

        }
    }

    /**
     * Get the call logs object
     */
    private CallLogsModel getCallLogModel() {
        // Builds the local copy of a call log from the last tapped tutor. It is saved after
        // request 158 succeeds.
        CallLogsModel model = new CallLogsModel();
        model.setTutor_name(recommendedTutors.getUser_name());
        model.setTutor_grade(getCourse());
        model.setStudent_id(UserPrefs.getUserId(mActivity));
        model.setTutor_id(recommendedTutors.getUser_id());
        // Distance is turned into text by concatenation, so a numeric or null value still gives a
        // string.
        model.setTutor_distance("" + recommendedTutors.getDistance());
        model.setTutor_fee(recommendedTutors.getCourse_details().getHourly_rate_min().toString());
        model.setTutor_locality(getLocality());
        model.setTutor_mobile_no(recommendedTutors.getMobile_no());
        model.setTuition_timing(getTuitionTiming());
        model.setGender(recommendedTutors.getGender());
        model.setImg_url(recommendedTutors.getUser_photo());
        model.setVerified_status(recommendedTutors.getProfile_status());
        return model;
    }

    /**
     * The local timeSlotValues hides the filter field of the same name, so the listing filter is
     * not changed. No preferred times give "". ["Morning", "Evening"] gives
     * "Morning,Evening".
     */
    private String getTuitionTiming() {
        String timeSlotValues = "";
        // A null preferred-time list counts as empty, and the loop does not run.
        int locality_size = recommendedTutors.getPrefer_time() == null ? 0 : recommendedTutors.getPrefer_time().size();
        for (int i = 0; i< locality_size ; i++){
            try {
                if (i < 1) {
                    timeSlotValues = recommendedTutors.getPrefer_time().get(i).toString() + ",";
                } else {
                    timeSlotValues = timeSlotValues + recommendedTutors.getPrefer_time().get(i).toString() + ",";
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        if (timeSlotValues.length() > 0) {
            // Drops the trailing comma left by the loop.
            timeSlotValues = timeSlotValues.substring(0, timeSlotValues.length() - 1);
        }
        return timeSlotValues;
    }

    /**
     * Null entries are skipped, so ["A", null, "B"] gives "A,B". With no non-null entry the
     * result is "".
     */
    private String getLocality() {
        String localityValues="";
        int locality_size=0;
        if(recommendedTutors.getLocation()!=null){
            locality_size = recommendedTutors.getLocation().size();
        }
        for (int i = 0; i< locality_size ; i++){
            try {
                if (i < 1) {
                    if (recommendedTutors.getLocation().get(i) != null) {
                        localityValues = recommendedTutors.getLocation().get(i) + ",";
                    }
                } else {
                    if (recommendedTutors.getLocation().get(i) != null) {
                        localityValues = localityValues + recommendedTutors.getLocation().get(i) + ",";
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        if (localityValues.length() > 0) {
            // Removes the last comma, for example "A,B," becomes "A,B".
            localityValues = localityValues.substring(0, localityValues.length() - 1);
        }
        return localityValues;
    }

    /**
     * Program "X" with subjects ["Maths", "Science"] gives "X - Maths,Science". With no course
     * details, no subject list or an empty one the result is "".
     */
    private String getCourse() {
        // null marks "no subject seen yet", so the first non-null subject starts the string and
        // null subjects are skipped.
        String courseName=null;
        int course_size=0;
        if(recommendedTutors.getCourse_details() !=null && recommendedTutors.getCourse_details().getSubjects()!=null){
            course_size = recommendedTutors.getCourse_details().getSubjects().size();
        }
        for (int i = 0; i< course_size ; i++){
            try {
                if (courseName == null) {
                    if (recommendedTutors.getCourse_details().getSubjects().get(i) != null) {
                        courseName = recommendedTutors.getCourse_details().getSubjects().get(i) + ",";
                    }
                } else {
                    if (recommendedTutors.getCourse_details().getSubjects().get(i) != null) {
                        courseName = courseName + recommendedTutors.getCourse_details().getSubjects().get(i) + ",";
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        // The program name is prefixed only when at least one subject was added.
        if(recommendedTutors.getCourse_details() !=null && recommendedTutors.getCourse_details().getSubjects()!=null && courseName != null) {
            courseName = courseName.substring(0, courseName.length() - 1);
            String programName = recommendedTutors.getCourse_details().getProgram();
            courseName = programName + " - " + courseName;
        } else {
            courseName = "";
        }
        return courseName;
    }
    @Override
    public void onDataInvalidated() {

    }

    /**
     * When visible, resets the paging counters so the next listing request starts at row 0. No
     * request is sent here.
     */
    public void onDrawerClosed() {
        // Check whether this fragment is visible or not. If not visible. Then no need of any operation
        if (!isVisible()) {
            return;
        }

        // Reset the values
        resetPagingVars();

    }

    @Override
    public void updatCount(int count, int groupClickPosition,String action) {
        // Called from the adapter with a row position and a "plus" or "minus" action.
        Log.e("INter","interface"+groupClickPosition);
        Recommended_tutor newCoun=recommendedTutorArray.get(groupClickPosition);
        // Example: positions 2 then 5 give "2,5". Every call appends its position, whatever the
        // action.
        if(selectedItemPosition==null){
            selectedItemPosition=groupClickPosition+"";
        }else{
            selectedItemPosition=selectedItemPosition+","+groupClickPosition;
        }
        // Plus appends the tutor at that position to the selection and raises updateCountIs.
        if(action.equalsIgnoreCase("plus")) {
            updateCountIs++;
            rListTutor.add(newCoun);
            newList.setNewList(rListTutor);
        }
        // Minus walks the selection, removing entries whose user id matches, ignoring case, and
        // lowers updateCountIs for each removal.
        if(action.equalsIgnoreCase("minus")) {
            for (int a = 0; a < newList.getNewList().size(); a++) {
                if (newList.getNewList().get(a).getUser_id().equalsIgnoreCase(newCoun.getUser_id())) {
                    newList.getNewList().remove(a);
                    updateCountIs--;
                }
            }
        }

        if(count>0){
                int size = newList.getNewList().size();
        }
    }

    /**
     * dialog source to check whether the origin is request callback dialog or any other
     */
    enum DialogSource {
        REQUESTCALLBACK
    }

    /**
     * Show the request callback dialog.
     */

    private void showRequestCallDialog(DialogSource from) {

        // Show the dialog
        try {
            // The dialog's button sends call log 158 with the current status. Exceptions are
            // swallowed so a failed send does not close the app.
            RequestCallBack requestCallBack = new RequestCallBack();
            requestCallBack.setListener(new ButtonTapListener() {
                @Override
                public void onButtonTap(String value, String selectedEmailID) {
                    try {
                        hitApiRequest(158);
                    } catch (Exception e) {

                    }
                }

            });
            requestCallBack.show(mActivity.getSupportFragmentManager(), "TAG_EXIT_DIALOG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDBResponse(DbResult data) {

        // The progress dialog is closed for every DB result, before dispatching on its status.
        mActivity.removeProgressDialog();
        switch (data.getStatus()) {
            // Saved refine parameters loaded
            case 2:
                // Saved refine parameters take precedence over the fragment arguments. When
                // neither exists, no listing request is sent and the list stays empty.
                RefineParamModel obj = (RefineParamModel)data.getData();
                if(obj != null){

                    populateData(obj);
                }else{
                    if (getArguments() != null) {

                        selectedGender = getArguments().getString("selectedGender");
                        selectedCityValues = getArguments().getString("selectedCityValues");
                        selectedLocalityValues = getArguments().getString("selectedLocalityValues");
                        selectedFeeValues = getArguments().getString("selectedFeeValues");
                        timeSlotValues = getArguments().getString("timeSlotValues");
                        lat=getArguments().getString("Lat");
                        lng=getArguments().getString("Lng");
                        // The caller can ask for count-only handling of the first listing reply.
                        isToclear = getArguments().getBoolean("isToUpdateShortlistCount",false);
                        hitApiRequest(151);
                    }
                }
                break;
            // Call log saved locally
            case 3:
                // Status 3 carries an Integer result. Unboxing it logs whether the local save
                // returned 1.
                Log.i("Call logs data ",""+((int)data.getData()==1));
                break;
            default:
                break;
        }
    }

    private void populateData(RefineParamModel data) {

        // Only gender, coordinates, fee and timing come from the saved model. City and locality
        // keep their current values, "" at first.
        selectedGender = data.getGender();
        lat=data.getLatitude();
        lng=data.getLongitude();
        selectedFeeValues = data.getFee();
        timeSlotValues=data.getTiming();

        hitApiRequest(151);


    }

    /**
     * With status true, this asks about a finished call. With false, it confirms and starts a
     * call. The parameter hides the status field, hence the qualified writes.
     */
    private void showConfirmationDialof(String message,final boolean status) {


        // Show the confirmation dialog
        try {
            // Build alert dialog
            new android.support.v7.app.AlertDialog.Builder(mActivity)
                    .setMessage(message)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(status){
                                // Yes records the call as connected and sends the log.
                                // isToShowPopUp is cleared after the send, so the progress dialog
                                // still shows.
                                StudentDBGroupTutorList.this.status = "1";
                                StudentDBGroupTutorList.this.hitApiRequest(158);
                                StudentDBGroupTutorList.this.isToShowPopUp = false;
                            }else {

                                // Runtime permission is needed only from Marshmallow on. Older
                                // versions call directly.
                                if (!AndroidVersionUtils.isMarshmallowOrAbove()) {
                                    doTheCallProcess();
                                    return;
                                }
                                //check if we already have the required permission
                                else if (PermissionUtils.hasPermission(mActivity, PermissionUtils.CALL_PERMISSIONS[0])) {
                                    doTheCallProcess();
                                    return;
                                } else {
                                    //request permission if we don't have
                                    PermissionUtils.requestPermissionWithRationale(mActivity, 2, PermissionUtils.CALL_PERMISSIONS, PermissionUtils.CALL_PERMISSIONS[0],
                                            "This lets TutorApp to read your phone contacts.", "You denied permission,unable to make a call.");
                                    return;
                                }
                            }
                        }

                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // No records the call as not connected and sends the log. For the
                    // call-confirmation form, No does nothing.
                    if(status){
                        StudentDBGroupTutorList.this.status = "0";
                        StudentDBGroupTutorList.this.hitApiRequest(158);
                        StudentDBGroupTutorList.this.isToShowPopUp = false;
                    }
                }

            }).setIcon(android.R.drawable.ic_dialog_alert).show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Login results for the two guest flows arrive here, keyed by the request codes above.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GUEST_USER_LOGIN_GROUP_TUTOR_SHORTLIST:
                if (resultCode == Activity.RESULT_OK) {
                    // Shortlist the tutor now
                    hitApiRequest(157);
                } else {
                    // A cancelled or failed login clears isToclear, so a later listing renders
                    // normally.
                    isToclear = false;
                }
                break;
            case GUEST_USER_LOGIN_GROUP_TUTOR_CALL_NOW:
                if (resultCode == Activity.RESULT_OK) {
                    // After login, the call confirmation for the stored tutor is shown.
                    showConfirmationDialof("Do you want to call to "+recommendedTutors.getMobile_no()+"?",false);
                }
                break;


        }
    }

    public void doTheCallProcess() {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        // Dials the stored number with a fixed "+91" prefix.
        callIntent.setData(Uri.parse("tel:+91"+recommendedTutors.getMobile_no()));
        startActivity(callIntent);

        // Ask about the call once the user comes back
        final Handler handler = new Handler();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is raised one second later on the UI thread, so the post-call question
                // appears on the first onResume after that delay.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isToShowPopUp = true;
                    }
                }, 1000);
            }
        });
    }

}

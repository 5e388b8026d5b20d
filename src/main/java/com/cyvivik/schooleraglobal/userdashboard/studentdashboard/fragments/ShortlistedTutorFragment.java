/*
 * Loads the signed-in student's shortlisted tutors from the server, shows them in a list, and
 * handles taps on each row to open a profile, remove the tutor from the shortlist, or call the
 * tutor. Each request is a numeric code: hitApiRequest picks the URL, getParams builds the
 * matching parameters, and updateView handles the response in the same code's branch. A row tap
 * stores its tutor in recommendedTutors, which later requests, the call-log record and the dialer
 * all read. After a call starts, a delayed flag makes onResume ask whether the student spoke to
 * the tutor. The answer is posted with request 158, and if that succeeds a local call-log row is
 * written. Guest users are sent to login first, and onActivityResult resumes the action they
 * tapped.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.AndroidVersionUtils;
import com.cyvivik.base.utils.DialogUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.PermissionUtils;
import com.cyvivik.schooleraglobal.dbtask.DbAsyncTask;
import com.cyvivik.schooleraglobal.dbtask.DbResult;
import com.cyvivik.schooleraglobal.login.LoginDialogLauncher;
import com.cyvivik.schooleraglobal.payments.listeners.CyvivikCart;
import com.cyvivik.schooleraglobal.payments.models.PurchaseInfo;
import com.cyvivik.schooleraglobal.taketest.callback.ButtonTapListener;
import com.cyvivik.schooleraglobal.taketest.fragments.DataInvalidationListener;
import com.cyvivik.schooleraglobal.userdashboard.dialogs.RequestCallBack;
import com.cyvivik.schooleraglobal.userdashboard.models.CityListResponseModel;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.adapters.ShortlistedTutorAdapter;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models.CallLogsModel;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models.GetTutorListing;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models.Recommended_tutor;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Row taps arrive through onClick, with the row position stored in the view's tag, because
 * onItemClick is empty. DbResponseListener receives the result of the local call-log write.
 */
public class ShortlistedTutorFragment extends BaseFragment implements AdapterView.OnItemClickListener, com.cyvivik.schooleraglobal.dbtask.DbResponseListener,DataInvalidationListener {

    private ListView mListView;
    /**
     * Request code checked in onActivityResult. On RESULT_OK it opens the RequestCallBack dialog.
     */
    public static final int MAKE_A_CALL=10100;
    /**
     * Login request code used when a guest taps call. After a successful login the call
     * confirmation is shown for the same tutor.
     */
    public static final int GUEST_USER_LOGIN_SHORTLISTED_TUTOR_CALL_NOW = 66;
    /**
     * Login request code used when a guest taps the shortlist control. After a successful login
     * the cancel request 157 is sent.
     */
    public static final int GUEST_USER_LOGIN_SHORTLISTED_TUTOR_SHORTLIST = 65;
    private TextView mTvEmpty;
    /**
     * Replaced on every successful list response. Rows pass their position through the view tag,
     * and that position indexes this list.
     */
    private ArrayList<Recommended_tutor> mRecommendedTutorList;
    private ShortlistedTutorAdapter mAdapter;
    /**
     * Receives the shortlisted count shown elsewhere on the dashboard. It is set in onAttach.
     */
    private StudentDBPrivateTutorList.mClickListner2 mclick;
    /**
     * The tutor from the most recent row tap. It stays null until a tap. getParams for 157 and
     * 158, getCallLogModel and doTheCallProcess all read it.
     */
    private Recommended_tutor recommendedTutors;
    /**
     * Set one second after a call intent starts. onResume then shows the "did you speak" question,
     * and answering it clears the flag.
     */
    boolean isToShowPopUp = false;
    /**
     * "1" or "0", depending on whether the student answered Yes or No to the post-call question.
     * It is sent as the status parameter of request 158.
     */
    String status = "0";
    /**
     * The last parsed list response. It is replaced each time request 151 succeeds.
     */
    GetTutorListing tutorListingResponse;
    /**
     * Static, so it is shared across instances. Taken from the first tutor's program id only when
     * facet data is present and the tutor list is not empty.
     */
    public static String courseID="";
    boolean mDNSClickFirst = true;
    List<Recommended_tutor> rListTutor ;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The callback is read from a static field on StudentDashBoardTutorListing, not from
            // the activity argument. It is whatever instance that field holds when the fragment
            // attaches.
            mclick = StudentDashBoardTutorListing.studentDashBoardTutorListing;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString()
                            + " must implement mClickListner2");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Options menu callbacks are turned on, but onCreateOptionsMenu below adds no items.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.student_db_tutor_private_listing, container, false);
        mListView = (ListView)view.findViewById(R.id.lv_tutorlist);
        // A fresh view never carries over a pending post-call question from the previous view.
        isToShowPopUp = false;
        mTvEmpty = (TextView) view.findViewById(R.id.txv_empty);
        // On first creation mAdapter is still null. When the view is rebuilt from the back stack,
        // it is the previous adapter, so the old rows show until the new list arrives.
        mListView.setAdapter(mAdapter);
        // The shortlist is fetched again every time the view is created.
        hitApiRequest(151);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsUtils.trackScreen("tutors_shortlisted");
        mActivity.refreshBanner("tutor_private_listing");
            // This is true only when doTheCallProcess's delayed runnable ran before this resume,
            // which is usually on return from the dialer. The answer is saved with request 158.
            if(isToShowPopUp)
                showConfirmationDialof("Could you speak to tutor?",true);
    }

    @Override
    public void updateView(String result, boolean isSuccess, int requestFrom) {

        // Any exception while dismissing the progress dialog is swallowed, so it cannot stop the
        // response from being handled.
        try{
            mActivity.removeProgressDialog();}
        catch (Exception e){}
        // A failure on any request code shows the generic error and leaves the list as it was.
        if(!isSuccess) {
            if(mActivity!=null)
                MessageUtils.showMessage(mActivity, "Some error has occured.");
            mTvEmpty.setText("Some error has occured.");
            return;
        }

        switch (requestFrom) {

            // Response of Tutors list
            case 151:
                tutorListingResponse = new Gson().fromJson(result.toString(), GetTutorListing.class);
                if (tutorListingResponse.isStatus()) {
                    // A null count is sent as "0". The second argument is always the fixed string
                    // "10".
                    mclick.updatCount1(tutorListingResponse.getShortlisted_count()==null?"0":tutorListingResponse.getShortlisted_count(),"10");
                    // courseID is static. When there is no facet data or the tutor list is empty,
                    // it keeps the value from an earlier response.
                    if(tutorListingResponse.getFacet_data()!=null && !tutorListingResponse.getResult_data().getRecommended_tutor().isEmpty())
                        courseID=tutorListingResponse.getResult_data().getRecommended_tutor().get(0).getCourse_details().getProgram_id();
                    mRecommendedTutorList = tutorListingResponse.getResult_data().getRecommended_tutor();

                    if (mRecommendedTutorList != null && mRecommendedTutorList.size() > 0) {


                        // The fragment is passed twice, as click handler and as invalidation
                        // listener, so taps on row views reach onClick. A new adapter is built for
                        // each response instead of updating the old one.
                        mAdapter= new ShortlistedTutorAdapter(mActivity,this,this,mRecommendedTutorList);
                        mListView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Empty result: the list is hidden and the empty message is shown in its
                        // place.
                        mListView.setVisibility(View.GONE);
                        mTvEmpty.setVisibility(View.VISIBLE);
                        mTvEmpty.setTextSize(18);
                        mTvEmpty.setText("There is no tutor shortlisted!");
                    }
                } else {

                    // A response with status false is treated as an empty shortlist, and the
                    // dashboard count is reset to "0".
                    mclick.updatCount1("0","10");
                    mListView.setVisibility(View.GONE);
                    mTvEmpty.setVisibility(View.VISIBLE);
                    mTvEmpty.setTextSize(18);
                    mTvEmpty.setText("There is no tutor shortlisted!");
                }
                break;
            // Response of call back request
            case 154:
                if (!isSuccess) {
                    MessageUtils.showMessage(mActivity, "Some error has occured.");
                    mTvEmpty.setText("Some error has occured.");
                } else {
                    MessageUtils.showMessage(mActivity, "Request sent successfully.");
                    // After a callback request succeeds, the list is fetched again so it matches
                    // the server.
                    hitApiRequest(151);
                }
                break;
            case 157:
                if (!isSuccess) {
                    MessageUtils.showMessage(getActivity(), "Some error has occured.");
                    mTvEmpty.setText("Some error has occured.");
                } else {
                    // The cancel response's message is shown to the user. Then the shortlist is
                    // reloaded and recommendations are fetched again, since removing a tutor can
                    // change both.
                    CityListResponseModel mCityListResponseModel=new Gson().fromJson(result.toString(), CityListResponseModel.class);
                    MessageUtils.showMessage(getActivity(), mCityListResponseModel.getMessage());
                    hitApiRequest(151);
                    DialogUtils.fetchRecommendations(mActivity);
                }
                break;
            case 158:
                if (!isSuccess) {
                    mTvEmpty.setText("Some error has occured.");
                } else {
                    CityListResponseModel mCityListResponseModel = new Gson().fromJson(result.toString(), CityListResponseModel.class);
                    // Once the server accepts the call status, a local call-log record is built
                    // from recommendedTutors. It is written by DbAsyncTask with operation code 3,
                    // and onDBResponse receives the result.
                    mActivity.showProgressDialog();
                    new DbAsyncTask(mActivity, this, getCallLogModel(), 3).execute();
                }
                break;
        }
    }
    /**
     * Builds the URL for the request code, shows a progress dialog, and posts a POST request whose
     * parameters come from getParams. StringResponseListener is given the same code, so the
     * response reaches the matching branch of updateView. With no network it only shows a message
     * and returns.
     */
    final void hitApiRequest(int what) {
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            mTvEmpty.setText("Device is out of network coverage! Please check internet connection.");
            MessageUtils.showMessage(getActivity(), getActivity().getString(R.string.toast_error_network));
            return;
        }
        if(mActivity == null) {
            return;
        }
        String url = "";
        // This clears any earlier error text, so it does not stay on screen while the new request
        // loads.
        mTvEmpty.setText("");
        switch (what)
        {
            case 151:
                url = "https://tutors.example/2_6/student/shortlist";
                // The map built here is not kept; the parameters actually sent are built again
                // when the request is created. The check below stops the request if the activity
                // went away.
                getParams(what);
                if (mActivity == null)
                    return;
                break;
            case 157:
                // Request 157 uses the same endpoint as the list request. The action parameter
                // ("cancel" rather than "list") tells the two apart.
                url = "https://tutors.example/2_6/student/shortlist";
                break;
            case 158:
                url = "https://tutors.example/2_6/tutor/maintainCallLogs";
                getParams(what);
                if (mActivity == null)
                    return;
                break;
        }


        mActivity.showProgressDialog();
        // The empty anonymous subclass sends the response to this fragment's updateView, tagged
        // with the request code.
        ParamStringRequest request = ParamStringRequest.newPostRequest(url, new StringResponseListener(mActivity, this, what) {}, getParams(what));
        ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(request, url);
    }

    /**
     * Returns null only when no activity is attached. Every map starts from the base parameters
     * plus the user token, and then adds the fields for the given code.
     */
    private HashMap<String,String> getParams(int what)
    {
        if(mActivity==null)
            return null;
        HashMap<String, String> params = getBaseParams();
        params.put("token", UserPrefs.getToken(mActivity));
        switch (what)
        {
            case 151:
                params.put("userId", UserPrefs.getUserId(mActivity));
                params.put("result", "json");
                params.put("action", "list");
                break;
            case 154:
                // Joins every tutor as "userId-programId", separated by commas. For example,
                // tutors 12/P1 and 34/P2 become "12-P1,34-P2,", and the substring drops the
                // trailing comma. With an empty list the substring throws, the exception is
                // printed, and tutor_id is sent as "".
                int listSize=mRecommendedTutorList.size();
                String tutorIdList = "";
                try {
                    for (int i = 0; i < listSize; i++) {
                        if (i < 1)
                            tutorIdList = tutorIdList + mRecommendedTutorList.get(i).getUser_id() + "-" + mRecommendedTutorList.get(i).getCourse_details().getProgram_id() + ",";
                        else
                            tutorIdList = tutorIdList + mRecommendedTutorList.get(i).getUser_id() + "-" + mRecommendedTutorList.get(i).getCourse_details().getProgram_id() + ",";
                    }
                    tutorIdList = tutorIdList.substring(0, tutorIdList.length() - 1);
                }catch (Exception e){
                    e.printStackTrace();
            }
                params.put("user_id", UserPrefs.getUserId(mActivity));
                params.put("tutor_id", tutorIdList);
                params.put("result", "json");
                break;
            case 157:
                params.put("userId", UserPrefs.getUserId(mActivity));
                // Uses the same "userId-programId" format as request 154, but only for the tapped
                // tutor. recommendedTutors must already be set.
                params.put("tutor_id", recommendedTutors.getUser_id() + "-" + recommendedTutors.getCourse_details().getProgram_id());
                params.put("result", "json");
                params.put("action","cancel");
                break;
            case 158:
                params.put("userId", UserPrefs.getUserId(mActivity));
                params.put("tutorId", recommendedTutors.getUser_id());
                // Carries the Yes ("1") or No ("0") answer from the post-call question.
                params.put("status",status);
                params.put("course_id",recommendedTutors.getCourse_details().getProgram_id());
                params.put("tutor_mobile",recommendedTutors.getMobile_no());
                break;
        }
        return params;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
    public void onDrawerClosed() {
        if (!isVisible()) {
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle = new Bundle();

        switch (v.getId()) {
            // The profile image, circle image, its mask and the name all open the tutor's profile.
            // The Integer position tag selects the tutor, and a missing tag or an out-of-range
            // index is caught and printed.
            case R.id.profileImg:
                try{
                    recommendedTutors = mRecommendedTutorList.get(((Integer)v.getTag()).intValue());
                    Log.v("ratingBar_batch_profile","ratingBar_batch_profile"+ recommendedTutors.getUser_name());
                    String tutorId = recommendedTutors.getUser_id();
                    Bundle b=new Bundle();
                    b.putString("tutorId", tutorId);
                    mActivity.replaceFragment(new StudentDBTutorProfile(), b,true);
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            case R.id.circleImg:
                try{
                    recommendedTutors = mRecommendedTutorList.get(((Integer)v.getTag()).intValue());
                    Log.v("ratingBar_batch_profile","ratingBar_batch_profile"+ recommendedTutors.getUser_name());
                    String tutorId = recommendedTutors.getUser_id();
                    Bundle b=new Bundle();
                    b.putString("tutorId", tutorId);
                    mActivity.replaceFragment(new StudentDBTutorProfile(), b,true);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.circleImgMask:
                try{
                    recommendedTutors = mRecommendedTutorList.get(((Integer)v.getTag()).intValue());
                    Log.v("ratingBar_batch_profile","ratingBar_batch_profile"+ recommendedTutors.getUser_name());
                    String tutorId = recommendedTutors.getUser_id();
                    Bundle b=new Bundle();
                    b.putString("tutorId", tutorId);
                    mActivity.replaceFragment(new StudentDBTutorProfile(), b,true);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.tv_tutor_name:
                try{recommendedTutors = mRecommendedTutorList.get(((Integer)v.getTag()).intValue());
                    Log.v("ratingBar_batch_profile","ratingBar_batch_profile"+ recommendedTutors.getUser_name());
                    String tutorId = recommendedTutors.getUser_id();
                    Bundle b=new Bundle();
                    b.putString("tutorId", tutorId);
                    mActivity.replaceFragment(new StudentDBTutorProfile(), b,true);
                }catch (Exception e){
                    e.printStackTrace();}
                break;
            case R.id.ratingBar_batch_profile:
                recommendedTutors= mRecommendedTutorList.get(((Integer) v.getTag()).intValue());
                // Marks the tutor list as needing a refresh, so other listings pick up the
                // shortlist change.
                UserPrefs.setTutorListRefreshNeeded(mActivity, true);
                // Guests log in first. recommendedTutors stays set, so onActivityResult can send
                // 157 for the same tutor.
                if(UserSession.getInstance().getLoginResult().is_guest_user())
                {
                    LoginDialogLauncher loginDialogLauncher= new LoginDialogLauncher(mActivity);
                    loginDialogLauncher.startLoginActivityForResult(GUEST_USER_LOGIN_SHORTLISTED_TUTOR_SHORTLIST);
                }
                else
                    hitApiRequest(157);
                break;
            case R.id.ratingBar_buy_demo:
               // The call_now event is logged before the guest check, so guest taps are counted
               // too.
               StatsUtils.sendEvent("call_now");
                recommendedTutors= mRecommendedTutorList.get(((Integer) v.getTag()).intValue());
                if(UserSession.getInstance().getLoginResult().is_guest_user())
                {
                    LoginDialogLauncher loginDialogLauncher= new LoginDialogLauncher(mActivity);
                    loginDialogLauncher.startLoginActivityForResult(GUEST_USER_LOGIN_SHORTLISTED_TUTOR_CALL_NOW);
                }
                else
                    showConfirmationDialof("Do you want to call to "+recommendedTutors.getMobile_no()+"?", false);
                break;
            case R.id.btn_buy_more:
                // Adds a fixed purchase item to the cart, whatever row was tapped.
                PurchaseInfo mPurchaseInfo = new PurchaseInfo("1", " ","service");
                CyvivikCart.getInstance().addPurchaseToCart(mPurchaseInfo, mActivity);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any exception in the cases below is swallowed. Both login cases act only when login
        // returned RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            switch (requestCode)
            {
                case GUEST_USER_LOGIN_SHORTLISTED_TUTOR_SHORTLIST:
                    if (resultCode == Activity.RESULT_OK) {
                        hitApiRequest(157);
                    }
                    break;
                case GUEST_USER_LOGIN_SHORTLISTED_TUTOR_CALL_NOW:
                    if (resultCode == Activity.RESULT_OK) {
                        showConfirmationDialof("Do you want to call to "+recommendedTutors.getMobile_no()+"?", false);
                    }
                    break;
                case MAKE_A_CALL:
                    if(resultCode==Activity.RESULT_OK){
                        showConfirmationDialof(DialogSource.REQUESTCALLBACK,"Are you sure, you want to reject the request?");
                    }
                    break;
            }
        }catch (Exception e){}
    }

    /**
     * Shows the RequestCallBack dialog with the given message. The source argument is not read,
     * and the tap listener has an empty body, so button taps here start no further work.
     */
    private void showConfirmationDialof(DialogSource source,String msgStr)
    {
        try{
            RequestCallBack mExitDialog = new RequestCallBack();
            mExitDialog.setMyMessage(msgStr);
            ButtonTapListener mListener = new ButtonTapListener() {
                @Override
                public void onButtonTap(String mSource, String action) {

                }
            };
            mExitDialog.setListener(mListener);
            mExitDialog.show(mActivity.getSupportFragmentManager(), "TAG_EXIT_DIALOG");

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private CallLogsModel getCallLogModel()
    {

        // Copies the tapped tutor into a call-log record. getHourly_rate_min() must be non-null,
        // because toString is called on it.
        CallLogsModel mCallList=new CallLogsModel();
        mCallList.setTutor_name(recommendedTutors.getUser_name());
        mCallList.setTutor_grade(getCourse());
        mCallList.setStudent_id(UserPrefs.getUserId(mActivity));
        mCallList.setTutor_id(recommendedTutors.getUser_id());
        mCallList.setTutor_distance(""+recommendedTutors.getDistance());
        mCallList.setTutor_fee(recommendedTutors.getCourse_details().getHourly_rate_min().toString());
        mCallList.setTutor_locality(getLocality());
        mCallList.setTutor_mobile_no(recommendedTutors.getMobile_no());
        mCallList.setTuition_timing(getTuitionTiming());
        mCallList.setGender(recommendedTutors.getGender());
        mCallList.setImg_url(recommendedTutors.getUser_photo());
        mCallList.setVerified_status(recommendedTutors.getProfile_status());

        return mCallList;
    }
    /**
     * Returns "" when there is no preferred time. For example,
     * ["Morning","Evening"] gives "Morning,Evening".
     */
    private String getTuitionTiming()
    {
        String preferredTime=null;
        int listSize=recommendedTutors.getPrefer_time()==null?0:recommendedTutors.getPrefer_time().size();
        for (int i = 0; i < listSize; i++)
        {
            try {
                // The first element starts the string instead of appending to it, because
                // preferredTime is null until then.
                if (i < 1)
                    preferredTime = recommendedTutors.getPrefer_time().get(i).toString() + ",";
                else
                    preferredTime = preferredTime + recommendedTutors.getPrefer_time().get(i).toString() + ",";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null or empty time list leaves preferredTime null, so "" is returned instead of
        // calling substring on null.
        if (preferredTime == null)
            return "";
        preferredTime = preferredTime.substring(0, preferredTime.length() - 1);
        return preferredTime;

    }
    /**
     * Null entries are skipped, and "" is returned when there is no non-null location. For
     * example, ["Sector 5", null, "Old Town"] gives
     * "Sector 5,Old Town".
     */
    private String getLocality()
    {
        String location="";
        int listSize=0;

        if(recommendedTutors.getLocation()!=null)
            listSize=recommendedTutors.getLocation().size();

        for (int i = 0; i < listSize; i++) {
            try {
                if (i < 1) {
                    if (recommendedTutors.getLocation().get(i) != null)
                        location = location + recommendedTutors.getLocation().get(i) + ",";
                } else {
                    if (recommendedTutors.getLocation().get(i) != null)
                        location = location + recommendedTutors.getLocation().get(i) + ",";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The trailing comma is removed only when at least one location was appended. With no
        // location, "" is returned unchanged.
        if (location.length() > 0)
            location = location.substring(0, location.length() - 1);

        return location;
    }
    /**
     * Returns "" when course details or subjects are null, or when no subject is non-null. For
     * example, program "Class 10" with subjects
     * ["Maths","Physics"] gives "Class 10 - Maths,Physics".
     */
    private String getCourse()
    {
        String courseName="";
        // This stays "" unless at least one non-null subject was collected.
        String mCourseName="";

        int listSize=0;

        if(recommendedTutors.getCourse_details()!=null && recommendedTutors.getCourse_details().getSubjects()!=null)
            listSize=recommendedTutors.getCourse_details().getSubjects().size();

        for (int i = 0; i < listSize; i++) {
            try {
                if (i < 1) {
                    if (recommendedTutors.getCourse_details().getSubjects().get(i) != null)
                        courseName = recommendedTutors.getCourse_details().getSubjects().get(i) + ",";
                } else {
                    if (recommendedTutors.getCourse_details().getSubjects().get(i) != null)
                        courseName = courseName + recommendedTutors.getCourse_details().getSubjects().get(i) + ",";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The program name is put in front of the joined subjects with " - ", once the trailing
        // comma has been removed.
        if (recommendedTutors.getCourse_details()!=null && recommendedTutors.getCourse_details().getSubjects()!=null && courseName.length()>0)
        {
            courseName = courseName.substring(0, courseName.length() - 1);
            mCourseName = recommendedTutors.getCourse_details().getProgram()+" - "+courseName;
        }
        return mCourseName;
    }
    @Override
    public void onDBResponse(DbResult result) {
        mActivity.removeProgressDialog();
        switch (result.getStatus()) {
            case 3:
                Boolean success = (Integer) result.getData() == 1 ? true : false;
                Log.i("Call logs data ", success + "");
                break;
        }
    }

    /**
     * With isToSave true, this is the post-call question: Yes sends status "1" and No sends "0",
     * both through request 158, and both clear isToShowPopUp. With isToSave false, it confirms a
     * call: only Yes does anything, and it checks the call permission first.
     */
    private void showConfirmationDialof(String msgStr,final boolean isToSave) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
            alertDialogBuilder.setMessage(msgStr)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id)
                        {
                            if(isToSave)
                            {
                                status="1";
                                hitApiRequest(158);
                                isToShowPopUp=false;

                            }
                            else {
                                // Before Android 6 the call permission is granted at install time,
                                // so the call starts directly. On later versions the runtime
                                // permission is checked, and if it is missing the permission is
                                // requested with request code 2.
                                if(!AndroidVersionUtils.isMarshmallowOrAbove())
                                    doTheCallProcess();
                                else if(PermissionUtils.hasPermission(mActivity, PermissionUtils.CALL_PERMISSIONS[0]))
                                    doTheCallProcess();
                                else
                                    PermissionUtils.requestPermissionWithRationale(mActivity, 2,PermissionUtils.CALL_PERMISSIONS, PermissionUtils.CALL_PERMISSIONS[0],"This lets TutorApp to read your phone contacts.","You denied permission,unable to make a call.");
                            }
                        }
                    })

                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if(isToSave){
                                status="0";
                                hitApiRequest(158);
                                isToShowPopUp=false;
                            }
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
            .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doTheCallProcess()
    {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        // "+91" is put in front of the stored number. For example, "9876543210" becomes
        // "tel:+919876543210".
        callIntent.setData(Uri.parse("tel:+91"+recommendedTutors.getMobile_no()));
        startActivity(callIntent);

        // The handler is tied to the thread that created it, here the dialog's click thread. The
        // one-second delay means a resume that happens within that second does not yet show the
        // post-call question.
        final Handler handler = new Handler();
        mActivity.runOnUiThread(new Runnable()
        {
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
    @Override
    public void onDataInvalidated() {}

    /**
     * It has a single constant, used to choose the RequestCallBack overload of
     * showConfirmationDialof.
     */
    enum DialogSource {
        REQUESTCALLBACK
    }

}

/*
 * Shows a list of call-log entries read from a local database task and lets the user act on each
 * row. onCreateView shows a progress dialog and starts DbAsyncTask with code 4, and onDBResponse
 * binds the returned CallLogsModel list to a CallLogsAdapter or shows an empty message. Row views
 * reach onClick, which reads each view's tag as an index into that list to open a tutor profile,
 * dial the tutor, run database code 5 and reload, or add a purchase to the cart. Network responses
 * for request codes 151, 154 and 157 arrive in updateView, and hitApiRequest posts them.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.schooleraglobal.dbtask.DbAsyncTask;
import com.cyvivik.schooleraglobal.dbtask.DbResponseListener;
import com.cyvivik.schooleraglobal.dbtask.DbResult;
import com.cyvivik.schooleraglobal.payments.listeners.CyvivikCart;
import com.cyvivik.schooleraglobal.payments.models.PurchaseInfo;
import com.cyvivik.schooleraglobal.taketest.callback.ButtonTapListener;
import com.cyvivik.schooleraglobal.taketest.fragments.DataInvalidationListener;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.schooleraglobal.userdashboard.dialogs.RequestCallBack;
import com.cyvivik.schooleraglobal.userdashboard.models.CityListResponseModel;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.adapters.CallLogsAdapter;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models.CallLogsModel;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models.GetTutorListing;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CallLogsFragment extends BaseFragment implements AdapterView.OnItemClickListener, DbResponseListener, DataInvalidationListener {
    private TextView mTvEmpty;
    private ListView mListView;
    private CallLogsAdapter mAdapter;
    /**
     * Rows currently bound to the adapter; onClick indexes into it with the clicked view's Integer
     * tag.
     */
    private ArrayList<CallLogsModel> mRecommendedTutorList;
    /**
     * Static, so the value is shared by every instance and outlives this fragment; updateView sets
     * it from the first recommended tutor's program id.
     */
    public static String courseID="";
    private CallLogsModel recommendedTutors;
    /**
     * updateView calls this listener only when it is non-null.
     */
    private StudentDBPrivateTutorList.mClickListner2 mclick;
    GetTutorListing tutorListingResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called at all.
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu removes items added by the host activity or other fragments while this
        // screen is shown.
        menu.clear();
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.student_db_tutor_private_listing, container, false);
        mListView = (ListView) view.findViewById(R.id.lv_tutorlist);
        mActivity.setBackButtonVisiblity(true);
        mActivity.setHeaderName("Call Logs");
        mTvEmpty = (TextView) view.findViewById(R.id.txv_empty);
        // mAdapter is still null on first creation; the real adapter is set in onDBResponse once
        // the database task returns.
        mListView.setAdapter(mAdapter);
        mActivity.showProgressDialog();
        // Code 4 loads the call-log list with no extra argument; the result arrives in
        // onDBResponse, which also dismisses the progress dialog shown above.
        new DbAsyncTask(mActivity, this, null, 4).execute();
        return view;
    }


    @Override
    public void updateView(String response, boolean success, int requestCode) {
        try {
            // Wrapped so that a failure to dismiss the dialog does not stop the response from
            // being handled.
            mActivity.removeProgressDialog();
        } catch (Exception e) {

        }
        // On failure the toast needs a live activity, but the empty-view text is always set.
        if (!success) {
            if (mActivity != null) {
                MessageUtils.showMessage(mActivity, "Some error has occured.");
            }
            mTvEmpty.setText("Some error has occured.");
        } else {
            switch (requestCode) {
                case 151:
                    // Code 151 parses the listing response with Gson.
                    tutorListingResponse = new Gson().fromJson(response, GetTutorListing.class);
                    if(tutorListingResponse.isStatus()) {
                        if (mclick != null) {
                            // Passes the shortlisted count, or "0" when the server omitted it,
                            // together with the fixed value "10".
                            mclick.updatCount1((tutorListingResponse.getShortlisted_count() == null ? "0" : tutorListingResponse.getShortlisted_count()), "10");
                        }
                        if (tutorListingResponse.getFacet_data()!=null){
                            // When facet data is present, the program id of the first recommended
                            // tutor becomes the shared courseID.
                            CallLogsFragment.courseID = tutorListingResponse.getResult_data().getRecommended_tutor().get(0).getCourse_details().getProgram_id();
                        }
                    }
                    else{
                        // A false status starts TutorBaseActivity in a new task instead of
                        // updating this screen.
                        Intent intent = new Intent().setClass(mActivity, TutorBaseActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        mActivity.startActivity(intent);
                    }
                    break;

                case 154:
                    if (!success) {
                        MessageUtils.showMessage(mActivity, "Some error has occured.");
                        mTvEmpty.setText("Some error has occured.");
                    } else {
                        // After code 154 succeeds, the listing is fetched again with code 151.
                        MessageUtils.showMessage(mActivity, "Request sent successfully.");
                        hitApiRequest(151);
                    }
                    break;
                case 157:
                    if (!success) {
                        MessageUtils.showMessage(getActivity(), "Some error has occured.");
                        mTvEmpty.setText("Some error has occured.");
                    } else {
                        // Code 157 shows the server's message from the parsed response and then
                        // refreshes the listing with code 151.
                        CityListResponseModel cr = new Gson().fromJson(response, CityListResponseModel.class);
                        MessageUtils.showMessage(getActivity(), cr.getMessage());
                        hitApiRequest(151);
                    }
                    break;
            }
        }
    }

    private void hitApiRequest(int requestCode) {
        // Offline, the message goes to both the empty view and a toast, and no request is queued.
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            mTvEmpty.setText("Device is out of network coverage! Please check internet connection.");
            MessageUtils.showMessage(getActivity(), getActivity().getString(R.string.toast_error_network));
        } else {
            if (mActivity != null) {
                String url = "";
                // Clears any earlier error text before a new request starts.
                mTvEmpty.setText("");

                switch (requestCode) {
                    case 151:
                        url = "https://learning.example/2_6/student/shortlist";
                        getParams(requestCode);
                        if (mActivity == null)
                            return;
                        break;
                    case 157:
                        url = "https://learning.example/2_6/student/shortlist";
                        break;
                }
                // Any request code other than 151 or 157 leaves url empty.
                mActivity.showProgressDialog();
                // The listener is given this fragment and the request code, and the POST body is
                // built by getParams.
                ParamStringRequest psr = ParamStringRequest.newPostRequest(url, new StringResponseListener(mActivity, this, requestCode) {
                }, getParams(requestCode));
                ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(psr, url);
            }
        }
    }

    /**
     * Starts from the base parameters and adds the stored user token; returns null when there is
     * no activity.
     */
    private HashMap<String, String> getParams(int requestCode) {
        if (mActivity == null)
            return null;
        HashMap<String, String> data = getBaseParams();
        data.put("token", UserPrefs.getToken(mActivity));
        return data;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Bundle data = new Bundle();
        switch (view.getId()) {
            // The four cases that open a profile are identical: fetch the row by tag, put its
            // tutor id under "tutorId", and replace this fragment with StudentDBTutorProfile. A
            // bad tag or missing list is caught and printed.
            case R.id.circleImg:
                try {
                    recommendedTutors = mRecommendedTutorList.get((Integer) view.getTag());
                    String tutor_id = "";
                    tutor_id = recommendedTutors.getTutor_id();
                    data = new Bundle();
                    data.putString("tutorId", tutor_id);
                    mActivity.replaceFragment(new StudentDBTutorProfile(), data, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.profileImg:
                try {
                    recommendedTutors = mRecommendedTutorList.get((Integer) view.getTag());
                    String tutor_id = "";
                    tutor_id = recommendedTutors.getTutor_id();
                    data = new Bundle();
                    data.putString("tutorId", tutor_id);
                    mActivity.replaceFragment(new StudentDBTutorProfile(), data, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.circleImgMask:
                try {
                    recommendedTutors = mRecommendedTutorList.get((Integer) view.getTag());
                    String tutor_id = "";
                    tutor_id = recommendedTutors.getTutor_id();
                    data = new Bundle();
                    data.putString("tutorId", tutor_id);
                    mActivity.replaceFragment(new StudentDBTutorProfile(), data, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_tutor_name:
                try {
                    recommendedTutors = mRecommendedTutorList.get((Integer) view.getTag());
                    String tutor_id = "";
                    tutor_id = recommendedTutors.getTutor_id();
                    data = new Bundle();
                    data.putString("tutorId", tutor_id);
                    mActivity.replaceFragment(new StudentDBTutorProfile(), data, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ratingBar_batch_profile:
                // Not wrapped in try; runs database code 5 with the row's record id as a string,
                // and onDBResponse then reloads the list.
                recommendedTutors = mRecommendedTutorList.get((Integer) view.getTag());
                new DbAsyncTask(mActivity, this, "" + recommendedTutors.getRecord_id(), 5).execute();
                break;
            case R.id.ratingBar_buy_demo:
                // Logs an analytics event, then opens the dialer with "+91" prefixed to the
                // tutor's number. ACTION_DIAL only fills in the number; the user still places the
                // call.
                StatsUtils.sendEvent("Buy_Demo_clicks");
                recommendedTutors = mRecommendedTutorList.get((Integer) view.getTag());
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + "+91" + recommendedTutors.getTutor_mobile_no()));
                startActivity(callIntent);
                break;
            case R.id.btn_buy_more:
                // Adds a fixed PurchaseInfo to the shared cart singleton.
                PurchaseInfo purchaseInfo = new PurchaseInfo("1", " ", "service");
                CyvivikCart.getInstance().addPurchaseToCart(purchaseInfo,mActivity);
                break;
        }
    }

    @Override
    public void onDataInvalidated() {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    public void onDrawerClosed() {
        if (!isVisible()) {

        }
    }


    /**
     * Request code matched in onActivityResult; only RESULT_OK for it opens the confirmation
     * dialog.
     */
    public static final int MAKE_A_CALL = 10100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case MAKE_A_CALL:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // Exceptions from showing the dialog are ignored so the result callback
                        // cannot crash the screen.
                        showConfirmationDialof(DialogSource.REQUESTCALLBACK, "Are you sure, you want to reject the request?");
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }

    private void showConfirmationDialof(DialogSource source, String message) {
        try {
            // The tap listener does nothing, so either button just closes the dialog.
            RequestCallBack mRequestCallBack = new RequestCallBack();
            mRequestCallBack.setMyMessage(message);
            mRequestCallBack.setListener(new ButtonTapListener() {
                @Override
                public void onButtonTap(String tag, String message) {
                }
            });

            // Shown through the activity's support fragment manager under a fixed tag.
            mRequestCallBack.show(mActivity.getSupportFragmentManager(), "TAG_EXIT_DIALOG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds a single constant, passed to showConfirmationDialof.
     */
    enum DialogSource {
        REQUESTCALLBACK
    }

    @Override
    public void onDBResponse(DbResult result) {
        // Dismisses the progress dialog shown before each database task, for both status codes.
        mActivity.removeProgressDialog();
        switch (result.getStatus()) {
            case 4:
                // Code 4 returns the call-log list; the cast is unchecked.
                mRecommendedTutorList= (ArrayList<CallLogsModel>) result.getData();
                if (mRecommendedTutorList != null && mRecommendedTutorList.size() > 0) {
                    // The fragment is handed to the adapter as a listener, and the list is rebuilt
                    // on every load, so the tags onClick reads always index the current list.
                    mAdapter = new CallLogsAdapter(mActivity, this,this, mRecommendedTutorList);
                    mListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
                else
                {
                    // A null or empty result hides the list and shows "No record found!" at 18sp
                    // in the empty view.
                    mListView.setVisibility(View.GONE);
                    mTvEmpty.setVisibility(View.VISIBLE);
                    mTvEmpty.setTextSize(18);
                    mTvEmpty.setText("No record found!");
                }
                break;
            case 5:
                // After code 5 completes, the progress dialog is shown again and the whole list is
                // reloaded with code 4, which rebuilds the adapter.
                int deletedrow= (Integer) result.getData();
                mActivity.showProgressDialog();
                new DbAsyncTask(mActivity, this, null, 4).execute();
                break;
        }
    }
}

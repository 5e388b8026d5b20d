/*
 * Lists a tutor's call requests fetched from the server and lets the tutor open the phone dialer
 * for a student from a list row. onCreate keeps the fragment arguments, and onCreateView reads
 * their "Type" value for the header and the status filter, then sends request 148. updateView is
 * called back with the same identifier, parses the reply with Gson into callerList and binds it to
 * TutorCallRequestAdapter, or shows the empty text. Clicking a row records callId and the phone
 * number and sets up that row's call button, which checks the profile status from UserSession
 * before dialing. callerList, callId and studentPhoneumber are fields shared by the click
 * handlers, getParams and updateView.
 */
package com.cyvivik.schooleraglobal.userdashboard.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.TutorProfileResponseModel;
import com.cyvivik.schooleraglobal.taketest.adapters.LoadMoreListener;
import com.cyvivik.schooleraglobal.taketest.callback.ButtonTapListener;
import com.cyvivik.schooleraglobal.taketest.fragments.DataInvalidationListener;
import com.cyvivik.schooleraglobal.userdashboard.adapters.TutorCallRequestAdapter;
import com.cyvivik.schooleraglobal.userdashboard.dialogs.RequestCallBack;
import com.cyvivik.schooleraglobal.userdashboard.models.TutorCallRequestResponseModel;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.Map;

public class TutorCallRequestFragment extends BaseFragment implements View.OnTouchListener, LoadMoreListener, DataInvalidationListener {
    /**
     * Null when the fragment is created without a Bundle, as the tab host in
     * TutorDasboardBaseFragment does, so both reads of it check for null first.
     */
    private Bundle arguments;

    private String status;
    private TextView mTvEmpty;
/**
 * Request code passed to startActivityForResult for the dialer and matched again in
 * onActivityResult.
 */
int MAKE_A_CALL = 1010;
    /**
     * Kept between taps and set only when UserSession has profile data, so with no profile it
     * keeps whatever value an earlier tap stored.
     */
    String profileStatus ;
    String studentPhoneumber;
    private ListView listview;
    private TutorCallRequestAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
    }

    CyvivikBaseActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Throws ClassCastException if the host activity is not a CyvivikBaseActivity; the network
        // helpers and message calls below all use this reference.
        activity=(CyvivikBaseActivity)getActivity();
        View rootView = inflater.inflate(R.layout.fragment_call_requests,
                container, false);
        listview = (ListView) rootView
                .findViewById(R.id.lv_call_requests);
        rootView.findViewById(R.id.relativeLayout1).setVisibility(View.GONE);
        mTvEmpty = (TextView) rootView.findViewById(R.id.txv_empty);
        if (arguments != null) {
            // A status of "0" sets the header to Missed Calls and "1" sets it to Received Calls;
            // any other value leaves the header unchanged, and a non-blank value is also sent as a
            // filter by getParams.
            status = arguments.getString("Type");
        if(status != null && status.equalsIgnoreCase("0")){

            mActivity.setHeaderName("Missed Calls");

        }else if(status != null &&  status.equalsIgnoreCase("1"))
        {
            mActivity.setHeaderName("Received Calls");
        }

        }
        mActivity.setBackButtonVisiblity(true);

        // Only sends the request; the list is filled later in updateView when the reply for
        // identifier 148 arrives.
        hitApiRequest(148);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    final int position, long id) {
                // position indexes callerList, which is the same list the adapter was built from,
                // so a row and its item match; rows whose call details are null are ignored.
                TutorCallRequestResponseModel.CallRequest _callRequest = callerList.get(position);
                if(_callRequest.getCall_details()!= null)
                {

                    callId = _callRequest.getCall_details().getId();
                    studentPhoneumber = _callRequest.getPhoneNumber();

                    ((TextView) view.findViewById(R.id.tv_call_now))
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Reads the item again by the captured position, so the number
                                    // dialed belongs to this row even if another row was clicked
                                    // in between.
                                    TutorCallRequestResponseModel.CallRequest _callRequest = callerList.get(position);
                                    studentPhoneumber = _callRequest.getPhoneNumber();

                                     TutorProfileResponseModel.Result_data _tutorProfile =  UserSession.getInstance().getResultData();


                                    if(_tutorProfile != null)
                                    {
                                        profileStatus = _tutorProfile.getProfile_status();
                                    }
                                    // Status "1" opens the dialer with the number prefixed by +91,
                                    // "3" shows the verification message, and any other value or
                                    // null asks for documents; ACTION_DIAL only fills in the
                                    // number and does not place the call.
                                    if(profileStatus != null && profileStatus.equalsIgnoreCase("1")) {
                                        try {

                                            Intent intent = new Intent(Intent.ACTION_DIAL);
                                            intent.setData(Uri.parse("tel:+91" + studentPhoneumber));
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            MessageUtils.showMessage(activity, getString(R.string.some_error_occurred));
                                        }
                                    }
                                    else if(profileStatus != null && profileStatus.equalsIgnoreCase("3")) {
                                        MessageUtils.showMessage(activity,  "We are verifying your profile, you will be able to contact student maximum by 4 days");
                                    }
                                    else {
                                        MessageUtils.showMessage(activity,  "Please upload your documents and get verified to contact student");
                                    }
                                }
                            });
                }
            }
        });

        return rootView;
    }

    String callId;
    /**
     * Without a network it shows a toast and sends nothing, so no progress dialog is left open.
     * Otherwise identifier 148 or 160 selects the URL, an unknown identifier leaves it empty, and
     * the POST is queued with the URL as its tag. StringResponseListener routes the reply back to
     * updateView with the same identifier.
     */
    private void hitApiRequest(int identifier) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {

            MessageUtils.showMessage(activity,
                    getString(R.string.toast_error_network));
        } else {
            String URL = "";
            ParamStringRequest _dataRequest;

            switch (identifier) {
                case 148:
                    URL = "https://api.example/2_6/tutor/getCallLogs";
                    break;

                case 160:
                    URL = "https://api.example/2_6/tutor/updateCallCompleteStatus";
                    break;
                default:
                    break;
            }
            activity.showProgressDialog();
            _dataRequest = ParamStringRequest.newPostRequest(URL,
                    new StringResponseListener(activity, this, identifier) {
                    }, getParams(identifier));

            ((CyvivikApplication) activity
                    .getApplicationContext()).getPreferences().addToRequestQueue(
                    _dataRequest, URL);
        }
    }

    @Override
    public void updateView(String response, boolean isSuccess, int identifier) {
        try {
            // Removed first so the dialog closes on success and failure alike.
            activity.removeProgressDialog();
            if (!isSuccess) {
                MessageUtils.showMessage(activity,
                        getString(R.string.some_error_occurred));
            } else {

                Gson _gson;
                switch (identifier) {
                    case 148:


                        _gson = new Gson();

                        TutorCallRequestResponseModel callRequestResponseModel = _gson
                                .fromJson(
                                        response,
                                        TutorCallRequestResponseModel.class);
                        // A false status leaves the list as it was and shows no message.
                        if (callRequestResponseModel.isStatus()) {

                            callerList = callRequestResponseModel.getResult_data().getCall_request_details();

                            if (callerList != null && callerList.size() > 0) {
                                // When arguments exist, their key_id is handed to the adapter;
                                // otherwise the two-argument constructor is used.
                                if(arguments != null) {
                                    String key_id = arguments.getString("key_id");
                                    adapter = new TutorCallRequestAdapter(
                                            getActivity(), callerList, key_id);
                                }
                                else
                                {
                                    adapter = new TutorCallRequestAdapter(
                                            getActivity(), callerList);
                                }
                                listview.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } else {
                                // A null or empty list hides the ListView and shows the
                                // empty-state text at size 18.
                                listview.setVisibility(View.GONE);
                                mTvEmpty.setVisibility(View.VISIBLE);
                                mTvEmpty.setTextSize(18);
                                mTvEmpty.setText("Sorry! we could not find any call request for you!");
                            }

                        }
                        break;

                    case 160:
                        _gson = new Gson();

                        TutorCallRequestResponseModel clickCallResponse = _gson
                                .fromJson(
                                        response,
                                        TutorCallRequestResponseModel.class);
                        // Reply to identifier 160: the confirmation dialog appears only when the
                        // status is true and a phone number has been stored.
                        if (clickCallResponse.isStatus() ) {
                            if (!StringUtils.isBlank(studentPhoneumber)) {
                                showConfirmationDialof(DialogSource.REQUESTCALLBACK);
                            }
                        }

                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Malformed JSON, or a reply with null result data, ends up here and shows the same
            // generic error as a failed request.
            e.printStackTrace();
            MessageUtils.showMessage(activity, activity.getString(R.string.some_error_occurred));
        }
    }

    ArrayList<TutorCallRequestResponseModel.CallRequest> callerList;

    @Override
    public void onDataInvalidated() {

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    @Override
    public void loadMoreItems() {

    }

    public void onDrawerClosed() {
    }

    /**
     * Starts from getBaseParams and adds result=json. Identifier 148 adds the user id, token and
     * an optional status, and 160 adds callId. Any other id gets only the base parameters, and put
     * replaces any base entry with the same key.
     */
    private Map<String, String> getParams(int id) {
        Map<String, String> params = getBaseParams();
        params.put("result", "json");

        switch (id) {
            case 148:
                params.put("userId", UserPrefs.getUserId(getActivity()));
                params.put("token",UserPrefs.getToken(getActivity()));
                if (!StringUtils.isBlank(status)) {
                    params.put("status", status);
                }
                break;
            case 160:
                params.put("id", callId);
                break;
        }
        // only the parameter names are logged, the values include the session token
        Log.i("Request ---- " + id, params.keySet().toString());
        return params;
    }

    private void showConfirmationDialof(DialogSource dialogSource) {
        try {
            // Shows the stored number as is, without the +91 prefix the dialer intent adds.
            String message = "Do you want to call to " + studentPhoneumber;


            RequestCallBack builder = new RequestCallBack();

            builder.setMyMessage(message);

            builder.setListener(new ButtonTapListener() {
                @Override
                public void onButtonTap(String type, String answers) {
                    try {
                        // Checks the number again when the dialog button is tapped; any exception
                        // from starting the dialer is swallowed silently.
                        if (!StringUtils.isBlank(studentPhoneumber)) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:+91" + studentPhoneumber));
                            startActivityForResult(intent, MAKE_A_CALL);
                        }
                    } catch (Exception e) {
                    }


                }
            });
            builder.show(mActivity.getSupportFragmentManager(), "TAG_EXIT_DIALOG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A matching result currently triggers no action.
        if (requestCode == MAKE_A_CALL && resultCode == Activity.RESULT_OK) {
        }
    }
    enum DialogSource {

        REQUESTCALLBACK
    }
}

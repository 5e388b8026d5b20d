/*
 * Shows a tutor the list of demo requests from the server and lets them act on each one: reject,
 * accept, mark as done, or dial the student. onCreateView loads the list with request 149, and
 * updateView fills the ListView. Tapping a row wires its left, right and call buttons. Each button
 * copies that row's fields into shared fragment fields and opens a confirmation dialog. Confirming
 * either dials the stored phone number or sends request 150, whose parameters are read from those
 * same fields, and a finished update reloads the list. While the certification banner is visible,
 * the left and right buttons only show a toast.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.activities.DocsUploadFragment;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.TutorProfileResponseModel;
import com.cyvivik.schooleraglobal.taketest.adapters.LoadMoreListener;
import com.cyvivik.schooleraglobal.taketest.callback.ButtonTapListener;
import com.cyvivik.schooleraglobal.taketest.fragments.DataInvalidationListener;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.schooleraglobal.userdashboard.adapters.TutorDemoDetailAdapter;
import com.cyvivik.schooleraglobal.userdashboard.dialogs.RequestCallBack;
import com.cyvivik.schooleraglobal.userdashboard.models.TutorDemoDetailResponseModel;
import com.cyvivik.schooleraglobal.userdashboard.models.TutorDemoDetailResponseModel.TutorDemoDetail;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The touch, load-more, invalidation and drawer callbacks do nothing here. The work happens in
 * onCreateView, onClick, updateView, onActivityResult and the dialog listener.
 */
public class TutorDemoDetailFragment extends BaseFragment implements View.OnTouchListener, LoadMoreListener, DataInvalidationListener {

    private TutorDemoDetailAdapter adapter;
    private ListView listview;
    CyvivikBaseActivity activity;
    private TextView mTvEmpty;
    /**
     * Shared selection state, filled from the last tapped row or pressed row button and read by
     * getParams(150) and the dialog listener. profileStatus is set from the session in
     * onCreateView.
     */
    String demoId, studentId, phoneNumber, courseName,profileStatus;
    ArrayList<TutorDemoDetail> demosList;
    TextView certified;
    /**
     * status picks the confirm action: "7" dials, any other value sends request 150. status itself
     * is never sent to the server; only nextStatus is, and the reject button overwrites nextStatus
     * with "4".
     */
    String demostatus, nextStatus,status;
    private Bundle arguments;
    /**
     * Filter taken from the "Type" argument. It is sent as "status" with request 149 when not
     * blank, and cleared after a successful update so later reloads carry no filter.
     */
    private String statusdemo;
    /**
     * Request code for the dial intent, matched again in onActivityResult.
     */
    int MAKE_A_CALL = 10100;
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the "Type" filter read in onCreateView and the "key_id" value passed to the
        // adapter in updateView.
        arguments = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StatsUtils.sendEvent("Demo_request_screen");
        activity = (CyvivikBaseActivity) getActivity();
        View rootView = inflater.inflate(R.layout.fragment_call_requests, container, false);
        listview = (ListView) rootView.findViewById(R.id.lv_call_requests);
        certified = (TextView) rootView.findViewById(R.id.txvgetCerified);
        certified.setOnClickListener(this);
        if (arguments != null)
            statusdemo = arguments.getString("Type");
        // A non-blank Type means the fragment was opened with a filter, so the back button is
        // shown.
        if (!StringUtils.isBlank(statusdemo))
            mActivity.setBackButtonVisiblity(true);

        TutorProfileResponseModel.Result_data tutorDetailsResult = UserSession.getInstance().getResultData();
        if(tutorDetailsResult !=null)
        {
            profileStatus = tutorDetailsResult.getProfile_status();
            // Profile status "1" hides the banner, and "3" shows it with a verifying message. Any
            // other value, or no session data, leaves the banner as the layout set it. Banner
            // visibility later decides whether the row buttons act or only show a toast.
            if(profileStatus!=null && profileStatus.equalsIgnoreCase("1")){
                certified.setVisibility(View.GONE);
            }
            else if(profileStatus!=null && profileStatus.equalsIgnoreCase("3")){
                certified.setVisibility(View.VISIBLE);
                certified.setText("Your documents are being verified!");
            }
        }

        mTvEmpty = (TextView) rootView.findViewById(R.id.txv_empty);
        // Loads the list right away; the reply is handled in updateView.
        hitApiRequest(149);

        // Row buttons get their listeners inside this handler, so they are attached only after the
        // row itself has been tapped, and each tap replaces them.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's fields are copied into fragment fields. Dialog callbacks and
                // getParams(150) read them later, and each row button copies its own row's fields
                // again before acting.
                final TutorDemoDetail detailItem = demosList.get(position);

                demostatus = detailItem.getDemo_details().getStatus();
                nextStatus = detailItem.getDemo_details().getNext_status();
                demoId = detailItem.getDemo_details().getId();
             phoneNumber =    detailItem.getPhoneNumber();
             if(detailItem.getCourse_detail()!=null)
                courseName = detailItem.getCourse_detail().getCourse_name();
                studentId = detailItem.getUser_id();
                final TextView mLeftBtn = (TextView) view.findViewById(R.id.txvLeftbtn);
                final TextView mRightBtn = (TextView) view.findViewById(R.id.txvRightbtn);
                LinearLayout mCall=(LinearLayout)view.findViewById(R.id.txvCall);

                mLeftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectDemo(detailItem);
                        // A visible banner blocks the action. Profile status "3" gets the
                        // verifying toast plus an analytics event; any other status gets the
                        // upload prompt.
                        if (certified.getVisibility() == View.VISIBLE)
                        {
                            if(profileStatus!=null && profileStatus.equalsIgnoreCase("3")){
                                StatsUtils.sendEvent("under_verification_screen");
                                MessageUtils.showToast(activity, "We are verifying your profile, you will be able to address the requests maximum by 4 days");
                            }
                            else
                                MessageUtils.showToast(activity, "Please upload your documents and get verified to address the request");
                        }
                        else {
                            // The label text picks the action. A label containing REJECT sets both
                            // status and nextStatus to "4". Any other label sets status "6" and
                            // keeps the row's own next_status, which is what the server then
                            // receives.
                            if (mLeftBtn.getText().toString().contains("REJECT")) {
                                status="4";
                                nextStatus="4";
                                showConfirmationDialof(DialogSource.REQUESTCALLBACK, "Are you sure, you want to reject the request?");
                            } else {
                                status="6";
                                showConfirmationDialof(DialogSource.REQUESTCALLBACK,"Has the demo already been completed? ");
                            }
                        }
                    }
                });

                mRightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectDemo(detailItem);
                        if (certified.getVisibility() == View.VISIBLE)
                        {
                            if(profileStatus!=null && profileStatus.equalsIgnoreCase("3")){
                                MessageUtils.showToast(activity, "We are verifying your profile, you will be able to address the requests maximum by 4 days");
                            }
                            else
                                MessageUtils.showToast(activity, "Please upload your documents and get verified to address the request");
                        }
                        else {
                            // A label containing ACCEPT sets status "2", and confirming sends the
                            // row's next_status. Any other label sets "7", so confirming opens the
                            // dialer instead of calling the server.
                            if (mRightBtn.getText().toString().contains("ACCEPT")) {
                                status="2";
                                showConfirmationDialof(DialogSource.REQUESTCALLBACK, "Are you sure, you want to accept the request?");
                            } else {
                                status="7";
                                showConfirmationDialof(DialogSource.REQUESTCALLBACK, "Are you sure, you want to call" + phoneNumber);
                            }
                        }
                    }
                });
                // The call area skips the banner check and always goes straight to the dial
                // confirmation.
                mCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectDemo(detailItem);
                        status="7";
                        showConfirmationDialof(DialogSource.REQUESTCALLBACK, "Are you sure, you want to call" + phoneNumber);
                    }
                });
            }
        });
        FontUtils.applyFont(activity, certified);
        return rootView;
    }

    @Override
    public void onDataInvalidated() {

    }

    @Override
    public void loadMoreItems() {

    }

    public void onDrawerClosed() {

    }

    /**
     * Returns false, so touches are never consumed here.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the banner is handled here; it opens the document upload screen. The cast requires
        // the host to be a TutorBaseActivity. The bundle stores the value LEFTNAVIGATION under the
        // key "phone_no.".
        switch (view.getId()) {
            case R.id.txvgetCerified:
                Bundle bundle = new Bundle();
                bundle.putString("phone_no.", "LEFTNAVIGATION");
                ((TutorBaseActivity) getActivity()).replaceFragment(new DocsUploadFragment(), bundle, true);
                break;
        }
    }


    /**
     * With no network, only a message is shown and nothing is queued. Otherwise the id picks the
     * endpoint, a progress dialog is shown, and a POST built from getParams(apiID) is queued,
     * tagged with its url. An id other than 149 or 150 leaves the url empty. updateView receives
     * the reply with this id and removes the dialog.
     */
    final void hitApiRequest(int apiID) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            MessageUtils.showMessage(activity, getString(R.string.toast_error_network));
        } else {
            String url = "";
            switch (apiID) {
                case 149://getTutorDemoDetails
                    url = "https://live.tutorapp.example/2_6/tutor/getTutorDemoDetails";
                    break;
                case 150://updateDemoStatus
                    url = "https://live.tutorapp.example/2_6/common/updateDemoStatus";
                    break;
            }

            activity.showProgressDialog();

            ParamStringRequest request = ParamStringRequest.newPostRequest(url, new StringResponseListener(activity, this, apiID) {
            }, getParams(apiID));

            ((CyvivikApplication) activity.getApplicationContext()).getPreferences().addToRequestQueue(request, url);
        }

    }
    /**
     * Handles replies to both requests. A failure flag shows a generic error. A parse error or a
     * null field inside the reply lands in the catch, which shows the same error.
     */
    @Override
    public void updateView(String message, boolean isSuccess, int apiId) {
        try {
            // The dialog is removed before any parsing, so it never stays on screen when the JSON
            // fails to parse and the catch below shows an error.
            activity.removeProgressDialog();
            if (!isSuccess) {
                MessageUtils.showMessage(activity, getString(R.string.some_error_occurred));
                return;
            } else {
                switch (apiId) {

                    case 150://updateDemoStatus
                        TutorDemoDetailResponseModel responseModel = new Gson().fromJson(message, TutorDemoDetailResponseModel.class);
                        // A successful update clears the filter and reloads the full list. A
                        // failed one shows the server's message and reloads too, so the list is
                        // refreshed from the server either way.
                        if(responseModel.isStatus()) {
                            statusdemo="";
                            hitApiRequest(149);
                            // Dials only if status is "7" when this reply arrives. For example,
                            // phone 9876543210 gives the dial uri tel:+919876543210.
                            if(status.equalsIgnoreCase("7")&&!StringUtils.isBlank(phoneNumber)) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:+91" + phoneNumber));
                                startActivityForResult(intent, MAKE_A_CALL);
                            }
                        }else {
                            MessageUtils.showMessage(activity, responseModel.getMessage());
                            hitApiRequest(149);
                        }
                        break;

                    case 149://getTutorDemoDetails
                        TutorDemoDetailResponseModel tutorDemoResponseModel = new Gson().fromJson(message, TutorDemoDetailResponseModel.class);
                        if (tutorDemoResponseModel.isStatus()) {
                            demosList = tutorDemoResponseModel.getResult_data().getDemo_details();
                            // A non-empty list gets a new adapter. When arguments exist, the
                            // key_id argument is passed to it as well.
                            if (demosList != null && demosList.size() > 0) {
                                if (arguments != null)
                                    adapter = new TutorDemoDetailAdapter(activity, demosList, arguments.getString("key_id"));
                                else

                                adapter = new TutorDemoDetailAdapter(activity, demosList);
                                listview.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty or null list still gets an adapter. Then the list and
                                // banner are hidden and the empty-state text is shown at 18 sp.
                                adapter = new TutorDemoDetailAdapter(activity, demosList);
                                listview.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                listview.setVisibility(View.GONE);
                                certified.setVisibility(View.GONE);
                                mTvEmpty.setVisibility(View.VISIBLE);
                                mTvEmpty.setTextSize(18);
                                mTvEmpty.setText("You haven't received any demo request");
                                certified.setVisibility(View.GONE);
                            }
                            return;
                        }else {
                            // A false status from the server shows the same empty state but leaves
                            // the current adapter in place.
                            listview.setVisibility(View.GONE);
                            certified.setVisibility(View.GONE);
                            mTvEmpty.setVisibility(View.VISIBLE);
                            mTvEmpty.setTextSize(18);
                            mTvEmpty.setText("You haven't received any demo request");
                            certified.setVisibility(View.GONE);
                        }
                            return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtils.showMessage(activity, activity.getString(R.string.some_error_occurred));
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The completion message appears only when the result for MAKE_A_CALL comes back as
        // RESULT_OK.
        if (requestCode == MAKE_A_CALL) {
            if (resultCode == Activity.RESULT_OK) {
                MessageUtils.showMessage(activity, "Call has been Completed");

            }
        }

    }

    /**
     * Builds the POST fields on top of getBaseParams, and every request carries result=json and
     * the token. Request 149 adds userId and the optional status filter. Request 150 adds the
     * selected demo's id, next_status and userId, plus course_name and student_id when they are
     * not blank.
     */
    private Map<String, String> getParams(int apiId) {
        HashMap<String, String> params = getBaseParams();
        params.put("result", "json");
        params.put("token", com.cyvivik.base.prefs.UserPrefs.getToken(getActivity()));
        switch (apiId) {

            case 149://getTutorDemoDetails
                params.put("userId", com.cyvivik.base.prefs.UserPrefs.getUserId(getActivity()));
                params.put("token", com.cyvivik.base.prefs.UserPrefs.getToken(getActivity()));
                if (!StringUtils.isBlank(statusdemo))
                    params.put("status", statusdemo);
                break;

            case 150://updateDemoStatus

                // These values come from the row whose button was pressed last (selectDemo). They
                // are null if no row button has been pressed since the fragment was created.
                params.put("demoRequestId", demoId);
                params.put("next_status", nextStatus);
                params.put("userId",com.cyvivik.base.prefs.UserPrefs.getUserId(getActivity()));
                if(!StringUtils.isBlank(courseName))
                 params.put("course_name", courseName);
                if(!StringUtils.isBlank(studentId))
                params.put("student_id", studentId);
                break;
        }
        // the auth token is kept out of the log
        HashMap<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("token");
        Log.i("Request ---- " + apiId, loggedParams.toString());
        return params;
    }

    /**
     * Copies one row into the shared fields. courseName becomes null when the row has no course
     * detail; onItemClick instead keeps the previous value in that case.
     */
    private void selectDemo(TutorDemoDetail detailItem) {
        demostatus = detailItem.getDemo_details().getStatus();
        nextStatus = detailItem.getDemo_details().getNext_status();
        demoId = detailItem.getDemo_details().getId();
        phoneNumber = detailItem.getPhoneNumber();
        courseName = detailItem.getCourse_detail() != null ? detailItem.getCourse_detail().getCourse_name() : null;
        studentId = detailItem.getUser_id();
    }

    enum DialogSource {REQUESTCALLBACK}

    /**
     * Shows the RequestCallBack dialog with msg. When the dialog reports a tap, status decides the
     * action: "7" opens the dialer if a phone number is present, and anything else sends request
     * 150 with the stored row fields. The button and params strings are not checked here. Errors
     * while building or showing the dialog are only printed.
     */
    final void showConfirmationDialof(DialogSource callingSource, String msg) {
        try {
            RequestCallBack reqCallBack = new RequestCallBack();
            reqCallBack.setMyMessage(msg);
            reqCallBack.setListener(new ButtonTapListener() {
                @Override
                public void onButtonTap(String button, String params) {
                    try {

                        // status is read at tap time, so it holds whatever the last button press
                        // set before the dialog was confirmed.
                        if(status.equalsIgnoreCase("7")) {
                            if (!StringUtils.isBlank(phoneNumber)) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:+91" + phoneNumber));
                                startActivityForResult(intent, MAKE_A_CALL);
                            }
                        }
                        else
                            hitApiRequest(150);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MessageUtils.showMessage(activity, activity.getString(R.string.some_error_occurred));
                    }

                }
            });
            // Shown through mActivity's fragment manager under a fixed tag.
            reqCallBack.show(mActivity.getSupportFragmentManager(), "TAG_EXIT_DIALOG");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Lets the user type feedback and send it to the server. A tap on the send button runs
 * sendFeedback, which checks the text and the network, builds a parameter map from the base
 * params, the logged-in user's details and the optional last location, and queues a POST request
 * with a FeedbackRequest listener tagged with request code 10. updateView handles that code: it
 * closes the progress dialog, shows the result and, on success, pops the back stack.
 */
package com.cyvivik.schooleraglobal.help.fragments;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel;
import com.cyvivik.schooleraglobal.help.models.FeedBackResponse;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.HashMap;

public class FeedbackFragment extends HelpBaseFragment {
    /**
     * Set in onCreateView and read twice in sendFeedback: once for the blank check and once for
     * the value sent.
     */
    private EditText feedbackInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsUtils.trackScreen("Help section_Feedback");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_feed_back, container, false);

        try {
            setHeaderName("");

            feedbackInput = (EditText) view.findViewById(R.id.edt_feed_back);

            View sendbtn = view.findViewById(R.id.txv_send_feedback);
            // The fragment itself is the listener, so taps arrive in onClick below.
            sendbtn.setOnClickListener(this);

        } catch (Exception e) {

        }

        return view;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        try {
            switch (view.getId()) {
                case R.id.txv_send_feedback:
                    sendFeedback();
                    break;

                default:
                    break;
            }

        } catch (Exception e) {

        }
    }

    private void sendFeedback() {

        // Blank text stops here with a message; nothing is queued and no progress dialog is shown.
        if (StringUtils.isBlank(feedbackInput.getText().toString())) {
            MessageUtils.showMessage(getActivity(), "Feedback should not be blank");
        } else {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                MessageUtils.showMessage(getActivity(), getActivity().getString(R.string.toast_error_network));
                return;
            }

            // Expects a logged-in session: the mobile number and email come from the personal part
            // of the stored login result.
            LoginResponseModel.LoginResultModel model = UserSession.getInstance().getLoginResult();
            String userMno = model.getPersonal().getMobile();
            String userName = model.getPersonal().getEmail();
            // Blank values are replaced by empty strings, and both keys are put into the map
            // either way.
            if (StringUtils.isBlank(userMno))
                userMno = "";
            if (StringUtils.isBlank(userName))
                userName = "";

            HashMap<String, String> parameters = (HashMap<String, String>) mActivity.getBaseParams();
            parameters.put("mobileNo", userMno);
            parameters.put("email", userName);
            parameters.put("token", UserPrefs.getToken(getActivity()));
            parameters.put("feedback", feedbackInput.getText().toString());
            parameters.put("userId", model.getUser_id());

            /*  if user location is captured then send it along with request.*/
            Location location = UserPrefs.getLastLocation(getActivity());
            // Latitude and longitude are added only when a last location is stored; they are sent
            // as decimal strings built by concatenation.
            if (location != null) {
                parameters.put("latitude", location.getLatitude() + "");
                parameters.put("longitude", location.getLongitude() + "");
            }

            // The dialog opened here is closed in updateView when request code 10 is handled.
            mActivity.showProgressDialog();
            mActivity.hideSoftKeypad(feedbackInput);
            String BASE_URL = "https://api.example:3000/user/userFeedback";


            // The 10 given to FeedbackRequest is the request code that updateView switches on;
            // changing one means changing the other.
            ParamStringRequest request = ParamStringRequest.newPostRequest(BASE_URL, new FeedbackRequest(this, getActivity(), this, 10), parameters);
            CyvivikApplication application = (CyvivikApplication) getActivity().getApplicationContext();

            application.getPreferences().addToRequestQueue(request, BASE_URL);
        }

    }

    @Override
    public void updateView(String response, boolean success, int reqCode) {
        switch (reqCode) {
            case 10:
                try {

                    mActivity.removeProgressDialog();

                    // On failure the response string itself is shown as the message.
                    if (!success) {
                        MessageUtils.showMessage(getActivity(), response);
                        return;
                    }
                    Gson gson = new Gson();
                    FeedBackResponse feedBackResponse = gson.fromJson(response, FeedBackResponse.class);

                    // A parsed reply with a false status shows the server's message and keeps the
                    // screen open, so the text can be sent again.
                    if (!feedBackResponse.isStatus())
                        MessageUtils.showMessage(mActivity, feedBackResponse.getMessage());
                    else {
                        MessageUtils.showMessage(mActivity, getResources().getString(R.string.feedback_sent_successfully));
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                    return;


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }


}

/*
 * Loads the tutor's alerts each time its view is created. onCreateView sets up the layout and
 * fires request 163. The StringResponseListener then calls updateView with the same identifier,
 * and updateView fills the list through TutorAlertAdapter or shows an empty-state text. The
 * progress dialog belongs to the host activity, which must be a CyvivikBaseActivity.
 */
package com.cyvivik.schooleraglobal.userdashboard.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.schooleraglobal.userdashboard.adapters.TutorAlertAdapter;
import com.cyvivik.schooleraglobal.userdashboard.models.TutorAlerResponseModel;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * The ALERTS tab of the tutor dashboard: the notifications sent to the tutor (identifier 163).
 */
public class TutorAlertFragment extends BaseFragment {

    /**
     * Cast in onCreateView, so a host that is not a CyvivikBaseActivity fails there with a
     * ClassCastException.
     */
    private CyvivikBaseActivity activity;
    private ListView listview;
    private TextView mTvEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (CyvivikBaseActivity) getActivity();
        View rootView = inflater.inflate(R.layout.fragment_call_requests, container, false);
        listview = (ListView) rootView.findViewById(R.id.lv_call_requests);
        // The layout is the one the call requests screen uses; the block under relativeLayout1 is
        // hidden here.
        rootView.findViewById(R.id.relativeLayout1).setVisibility(View.GONE);
        mTvEmpty = (TextView) rootView.findViewById(R.id.txv_empty);
        // Runs on every view creation, so each recreation of the view reloads the list.
        hitApiRequest(163);
        return rootView;
    }

    private void hitApiRequest(int identifier) {
        // Offline, nothing is queued and the list stays empty with no empty-state text.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            MessageUtils.showMessage(activity, getString(R.string.toast_error_network));
            return;
        }
        String URL = "https://api.example/2_6/Demos/getNotificationOfUser";
        activity.showProgressDialog();
        ParamStringRequest _dataRequest = ParamStringRequest.newPostRequest(URL,
                new StringResponseListener(activity, this, identifier), getParams(identifier));
        ((CyvivikApplication) activity.getApplicationContext()).getPreferences().addToRequestQueue(_dataRequest, URL);
    }

    @Override
    public void updateView(String response, boolean isSuccess, int identifier) {
        try {
            activity.removeProgressDialog();
            if (!isSuccess) {
                MessageUtils.showMessage(activity, getString(R.string.some_error_occurred));
                return;
            }
            TutorAlerResponseModel alertResponse = new Gson().fromJson(response, TutorAlerResponseModel.class);
            // A false status shows nothing: the dialog is closed and the list stays blank without
            // a message.
            if (alertResponse.isStatus()) {
                // If result_data is absent this throws, and the catch below shows the general
                // error message.
                ArrayList<TutorAlerResponseModel.TutorAlert> alerts = alertResponse.getResult_data().getUser_notification();
                if (alerts != null && alerts.size() > 0) {
                    // A new adapter is set on each answer, replacing any earlier one.
                    listview.setAdapter(new TutorAlertAdapter(activity, alerts));
                } else {
                    // An empty or missing list hides the ListView and shows the empty-state text
                    // instead.
                    listview.setVisibility(View.GONE);
                    mTvEmpty.setVisibility(View.VISIBLE);
                    mTvEmpty.setText("You have no alerts yet");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtils.showMessage(activity, activity.getString(R.string.some_error_occurred));
        }
    }

    private Map<String, String> getParams(int id) {
        Map<String, String> params = getBaseParams();
        params.put("result", "json");
        // getActivity is used here rather than the cached field; both refer to the same host while
        // the fragment is attached.
        params.put("userId", UserPrefs.getUserId(getActivity()));
        params.put("token", UserPrefs.getToken(getActivity()));
        Log.i("Request ---- " + id, params.keySet().toString());
        return params;
    }
}

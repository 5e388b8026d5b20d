/*
 * Hosts a two-tab dashboard of call requests and alerts and chooses the starting tab from the
 * server's call log. onCreateView sets up a FragmentTabHost that shows TutorCallRequestFragment
 * and TutorAlertFragment in R.id.frameFragment, then sends request 148. updateView parses the
 * reply with Gson and switches to the first tab when call request details exist, otherwise to the
 * second. The options menu is cleared so this screen shows no menu items.
 */
package com.cyvivik.schooleraglobal.userdashboard.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.schooleraglobal.userdashboard.models.TutorCallRequestResponseModel;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.Map;

public class TutorDasboardBaseFragment extends BaseFragment {

    FragmentTabHost mTabHost;
private CyvivikBaseActivity activity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu below to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears every item already added to the shared menu, including any the activity added.
        menu.clear();
    }

    /**
     * Sets the action bar background to the tutor_text_secondary color resource.
     */
    public void setActionBarColor(int color) {
        mActivity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(R.color.tutor_text_secondary)));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        activity = (CyvivikBaseActivity)getActivity();
        View rootView = inflater.inflate(R.layout.fragment_base_tutor_dashboard, container,
                                         false);


        setActionBarColor(mActivity.getResources().getColor(R.color.tutor_text_secondary));

            mActivity.setBackButtonVisiblity(false);

        mTabHost = (FragmentTabHost)rootView.findViewById(android.R.id.tabhost);
        // setup must run before addTab; using the child fragment manager nests the tab fragments
        // inside this one.
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.frameFragment);
        // Both tabs get null arguments, so TutorCallRequestFragment finds no Type or key_id, sets
        // no header and sends no status filter.
        mTabHost.addTab
                (mTabHost.newTabSpec(TutorCallRequestFragment.class.getSimpleName())
                        .setIndicator
                                (getTabView("CALL REQUESTS")),
                        TutorCallRequestFragment.class, null);

        mTabHost.addTab(mTabHost.newTabSpec(TutorAlertFragment.class.getSimpleName())
                                .setIndicator(getTabView("ALERTS")),
                        TutorAlertFragment.class, null);

        // The reply decides the starting tab in updateView; until it arrives, the tab host shows
        // its default tab.
        hitApiRequest(148);

        return rootView;
    }
    private View getTabView(String title) {
        // Inflated with no parent, and the tab widget that receives it supplies the layout
        // parameters.
        View tabView = getActivity().getLayoutInflater().inflate(R.layout.assessment_tabs, null);
        TextView tabTitle = (TextView) tabView.findViewById(R.id.txvTabName);
        tabTitle.setText(title);
        return tabView;
    }

    private void hitApiRequest(int identifier) {
        // With no network it shows a toast and sends nothing, so the first tab stays selected.
        if (!NetworkUtils.isNetworkAvailable(activity)) {

            MessageUtils.showMessage(activity,
                                     getString(R.string.toast_error_network));
        } else {
            String URL = "";
            ParamStringRequest _dataRequest;

            switch (identifier) {
                case 148:
                    // Any identifier other than 148 leaves the URL empty.
                    URL = "https://api.example/2_6/Users/getCallLogs";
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
            // Removed before any other step, so the progress dialog closes even when parsing
            // throws.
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
                        if (callRequestResponseModel.isStatus()) {

                            callerList = callRequestResponseModel.getResult_data().getCall_request_details();

                            // Tab 0 holds the call requests and tab 1 the alerts, in the order
                            // they were added; a false status leaves the current tab unchanged.
                            if (callerList != null && callerList.size()>0)
                            {
                                mTabHost.setCurrentTab(0);

                            }
                            else
                            {

                                mTabHost.setCurrentTab(1);
                            }

                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed, and unlike the call request fragment no message is
            // shown.
            e.printStackTrace();
        }
    }

    /**
     * Used only to choose the tab; the list itself is fetched again by TutorCallRequestFragment.
     */
    private ArrayList<TutorCallRequestResponseModel.CallRequest> callerList;

    /**
     * Adds result=json to getBaseParams, plus the user id and token for identifier 148; here 148
     * sends no status filter.
     */
    private Map<String, String> getParams(int id) {
        Map<String, String> params = getBaseParams();
        params.put("result", "json");

        switch (id) {
            case 148:
                params.put("userId", UserPrefs.getUserId(getActivity()));
                params.put("token",UserPrefs.getToken(getActivity()));

                break;

        }
        // only the parameter names are logged, the values include the session token
        Log.i("Request ---- " + id, params.keySet().toString());
        return params;
    }

}

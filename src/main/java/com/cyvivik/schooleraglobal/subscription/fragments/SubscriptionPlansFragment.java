/*
 * Loads subscription plans from the server, shows them in a list through PlanAdapter, and sends
 * the subscribe button either to login or to the first plan's cart. onCreateView creates an empty
 * plans list and the adapter, then starts loadPlans. PlansResponseListener later calls
 * parsePlansResponse, which fills plans, marks a default validity in each and only then attaches
 * the adapter. The whole view is hidden when the logged-in user's trial is already consumed.
 */
package com.cyvivik.schooleraglobal.subscription.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseActivity;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.schooleraglobal.subscription.adapters.PlanAdapter;
import com.cyvivik.schooleraglobal.subscription.adapters.PlanNavigator;
import com.cyvivik.schooleraglobal.subscription.adapters.PlanSelectionListener;
import com.cyvivik.schooleraglobal.subscription.activities.SubscriptionActivity;
import com.cyvivik.schooleraglobal.subscription.helpers.SubscriptionHelper;
import com.cyvivik.schooleraglobal.subscription.models.SubscriptionPlanModel;
import com.cyvivik.schooleraglobal.subscription.models.SubscriptionValidityModel;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionPlansFragment extends BaseFragment implements PlanSelectionListener, PlanNavigator {

    BaseActivity activity;

    private ArrayList<SubscriptionPlanModel> plans;
    private PlanAdapter plansAdapter;
    private RecyclerView plansList;

    private View rootView = null;

    @Override
    public void onAttach(Activity activity) {
        this.activity = (BaseActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_subscribe:
                StatsUtils.sendEvent("subscription_subscribe_clicked");
                // Request code 2 is matched in onActivityResult, which continues to the cart after
                // a successful login.
                startCheckout(2);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_plans, container, false);

        rootView.findViewById(R.id.btn_subscribe).setOnClickListener(this);
        plans = new ArrayList<>();
        plansList = (RecyclerView) rootView.findViewById(R.id.subscription_plans_list);
        plansAdapter = new PlanAdapter(activity.getApplicationContext(), this, activity, this);
        // Plans load asynchronously; the list stays empty until parsePlansResponse attaches the
        // adapter.
        loadPlans();
        // getLoginResult must be non-null here, as in startCheckout, or this line throws
        // NullPointerException.
        if (UserSession.getInstance().getLoginResult().isTrialConsumed()) rootView.setVisibility(View.GONE);
        return rootView;
    }


    private void updateTrialVisibility() {
        TextView trialtxt = (TextView) rootView.findViewById(R.id.start_free_trial);
        View separator = rootView.findViewById(R.id.trial_separator);
        // These views are only ever hidden here, never shown again, so once hidden they stay
        // hidden for this view.
        if (UserSession.getInstance().isSubscribed() ||
                UserSession.getInstance().isTrialActive()) {

            trialtxt.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
        }
    }

    private void startCheckout(int requestCode) {
        if (UserSession.getInstance().getLoginResult().is_guest_user()) {
            SubscriptionHelper.openLoginDialog(activity, requestCode);
        } else {
            // A user who is not a guest skips login and gets the first plan's cart directly, as
            // after a successful login in onActivityResult.
            plansAdapter.openCartFragment(0);
        }
    }

    private void setupPlansList() {

        plansList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        plansList.setLayoutManager(llm);
        if (plansAdapter != null) {
            plansList.setAdapter(plansAdapter);
        }
    }


    private void loadPlans() {
        activity.showProgressDialog();

        ParamStringRequest request = ParamStringRequest.newPostRequest("https://meteorapi.learningapp.example:3000/subscription/subscriptionPlans",
                new StringResponseListener(activity, new PlansResponseListener(this), 0), SubscriptionHelper.buildUserParams(activity.getApplicationContext()));
        // 86400 seconds is one day, so a cached plans response can be reused for up to a day.
        request.setCacheResponseForSeconds(86400L);
        ((CyvivikApplication) getActivity().getApplicationContext()).getPreferences().addToRequestQueue(request, "https://meteorapi.learningapp.example:3000/subscription/subscriptionPlans");
    }






    private void buildTrialPurchaseParams() {
        try {
            // An empty plans list, or a plan without a trial validity, throws here; the exception
            // is reported through ErrorLogger instead of being thrown to the caller.
            SubscriptionValidityModel trialValidityModel = plans.get(0).getTrialValidityModel();
            HashMap<String, String> paramMap = SubscriptionHelper.buildSourceParams();
            paramMap.put("token", UserPrefs.getToken(activity));
            paramMap.put("userId", UserPrefs.getUserId(activity));
            paramMap.put("subsId", "" + plans.get(0).getSubscription_id());
            paramMap.put("validity", trialValidityModel.getValidityId());


        } catch (Exception e) {
            ErrorLogger.reportError(e);
        }
    }

    /**
     * Expects status and result_data.subscriptions in the JSON, and Gson maps each array element
     * to a SubscriptionPlanModel. A JSONException stops the loop: plans added so far stay, but no
     * default validity is set and the adapter is not attached.
     */
    public void parsePlansResponse(String response) {

        try {
            JSONObject object = new JSONObject(response);
            Log.d("here", object.get("status").toString());
            JSONObject result_data = object.getJSONObject("result_data");
            JSONArray plans_array1 = result_data.getJSONArray("subscriptions");
            JSONArray plans_array = new JSONArray(plans_array1.toString());
            for (int i = 0; i < plans_array.length(); i++) {
                JSONObject obj = plans_array.getJSONObject(i);
                Log.d("planType", obj.get("type").toString());
                Gson gson = new Gson();
                SubscriptionPlanModel plan = gson.fromJson(obj.toString(), SubscriptionPlanModel.class);
                Log.d("plan", plan.toString());
                plans.add(plan);

            }
            // Validities are flagged before the adapter receives the plans, so the rows show the
            // default selection.
            selectDefaultValidity();
            plansAdapter.addPlans(plans);
            setupPlansList();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void selectDefaultValidity() {
        for (SubscriptionPlanModel plan : plans) {
            List<SubscriptionValidityModel> validityList = plan.getValidity();
            // Index 1 makes the second validity the default. Each plan needs at least two, or get
            // throws IndexOutOfBoundsException, which the JSONException catch in
            // parsePlansResponse does not handle.
            SubscriptionValidityModel validity = validityList.get(1);
            validity.setIsSelected(true);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        ((SubscriptionActivity) getActivity()).changeHeader("Subscribe Now");

        // plansAdapter and rootView are created in onCreateView, which runs before onResume, so
        // both are set here.
        Log.d("checkbackPlans", plansAdapter.toString());
        updateTrialVisibility();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Code 2 comes from the login dialog opened by startCheckout; code 1 leads to
            // buildTrialPurchaseParams. Other codes, and any result other than RESULT_OK, do
            // nothing.
            if (requestCode == 2) {
                plansAdapter.openCartFragment(0);
            } else if (requestCode == 1) {
                buildTrialPurchaseParams();

            }
        }
    }
}

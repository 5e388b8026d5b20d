package com.cyvivik.schooleraglobal.subscription.fragments;

import android.util.Log;

import com.cyvivik.base.events.response.UpdateViewListener;

/**
 * Callback for the plans request. It keeps a strong reference to the fragment until the request
 * finishes.
 */
class PlansResponseListener implements UpdateViewListener {
    final SubscriptionPlansFragment fragment;

    PlansResponseListener(SubscriptionPlansFragment subscriptionPlansFragment) {
        this.fragment = subscriptionPlansFragment;
    }

    @Override
    public void updateView(String response, boolean success, int status) {
        Log.d("plan details", response);
        if (success) {
            // The progress dialog from loadPlans is removed, and the response parsed, only when
            // success is true.
            fragment.activity.removeProgressDialog();
            Log.d("plan details", response);
            fragment.parsePlansResponse(response);
        }
    }
}

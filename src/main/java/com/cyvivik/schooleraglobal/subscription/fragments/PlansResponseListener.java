package com.cyvivik.schooleraglobal.subscription.fragments;

import android.util.Log;

import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.utils.MessageUtils;
import com.ralbedor.iprofapp.R;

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
        // The progress dialog from loadPlans is always removed; the response is parsed only when
        // success is true, and a failure shows an error.
        fragment.activity.removeProgressDialog();
        if (success) {
            Log.d("plan details", response);
            fragment.parsePlansResponse(response);
        } else {
            Log.e("plan details", "Plans request failed with status " + status);
            MessageUtils.showMessage(fragment.activity, fragment.activity.getString(R.string.some_error_occurred));
        }
    }
}

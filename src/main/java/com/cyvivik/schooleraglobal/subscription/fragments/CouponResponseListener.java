/*
 * Receives the coupon-apply response for SubscriptionCartFragment. It logs the body and, only when
 * success is true, removes the host activity's progress dialog and passes the body to
 * handleCouponResponse.
 */
package com.cyvivik.schooleraglobal.subscription.fragments;

import android.util.Log;

import com.cyvivik.base.events.response.UpdateViewListener;

class CouponResponseListener implements UpdateViewListener {
    final SubscriptionCartFragment fragment;

    CouponResponseListener(SubscriptionCartFragment subscriptionCartFragment) {
        this.fragment = subscriptionCartFragment;
    }

    @Override
    public void updateView(String response, boolean success, int status) {
        Log.d("coupons", response);
        if (success) {
            fragment.activity.removeProgressDialog();
            fragment.handleCouponResponse(response);
        }
    }
}

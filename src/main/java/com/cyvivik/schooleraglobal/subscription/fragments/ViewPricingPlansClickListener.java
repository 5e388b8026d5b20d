/*
 * Click handler for SubscribeNowFragment that replaces the current screen with a new
 * SubscriptionPlansFragment through the fragment's cached BaseActivity.
 */
package com.cyvivik.schooleraglobal.subscription.fragments;

import android.view.View;

class ViewPricingPlansClickListener implements View.OnClickListener {
    final SubscribeNowFragment fragment;

    ViewPricingPlansClickListener(final SubscribeNowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        this.fragment.activity.replaceFragment(new SubscriptionPlansFragment(), null, true);
    }
}

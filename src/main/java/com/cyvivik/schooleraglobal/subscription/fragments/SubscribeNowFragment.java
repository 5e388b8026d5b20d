/*
 * Presents the subscribe-now screen: its button opens the plans list through
 * ViewPricingPlansClickListener, and the toolbar shows only a skip menu. onAttach caches the host
 * as BaseActivity, which the click listener and menu inflation rely on. The host must be a
 * BaseActivity, and for onResume a SubscriptionActivity, or the casts throw ClassCastException.
 */
package com.cyvivik.schooleraglobal.subscription.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.cyvivik.base.ui.BaseActivity;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.schooleraglobal.subscription.activities.SubscriptionActivity;
import com.ralbedor.iprofapp.R;

public class SubscribeNowFragment extends BaseFragment {

    BaseActivity activity;
    private View rootView;

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // After super.onAttach, getActivity returns the activity being attached, so this is the
        // same object as the parameter.
        this.activity = (BaseActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        ((SubscriptionActivity) getActivity()).changeHeader("Subscribe Now");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items added by the activity or other fragments, so only the skip
        // menu remains.
        menu.clear();
        activity.getMenuInflater().inflate(R.menu.skip_option_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        switch (item.getItemId()) {

            // Skip only shows a "skip" message and then defers to the base class, so the return
            // value is the same as in the default case.
            case R.id.skipOption:
                MessageUtils.showMessage(activity.getApplicationContext(), "skip");
                result = super.onOptionsItemSelected(item);
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_subscribe_now, container, false);
        // The listener keeps this fragment and reaches its cached activity field, so onAttach must
        // have run before the button is tapped.
        rootView.findViewById(R.id.viewPricingPlans).setOnClickListener(new ViewPricingPlansClickListener(this));
        return rootView;
    }

}

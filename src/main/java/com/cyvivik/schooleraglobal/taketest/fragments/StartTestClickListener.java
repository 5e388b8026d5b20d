/*
 * Start button handler on the instruction screen. Guests go to login. For other users it sends an
 * analytics event with the test's details and runs the fragment's update listener. Inside a
 * CyvivikBaseActivity it then hides the back button and pops the instruction screen.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.view.View;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;

import java.util.HashMap;

class StartTestClickListener implements View.OnClickListener {
    final TestInstructionFragment fragment;

    StartTestClickListener(TestInstructionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (UserSession.getInstance().getLoginResult().is_guest_user()) {
            fragment.startLoginActivity();
        } else {
            // Analytics are optional: any exception while reading the model or sending the event
            // is swallowed, so the start flow below still runs.
            try {
                HashMap<String, String> params = new HashMap<>();
                // Appending "" turns null getter results into the text "null", so the map holds no
                // null values. The test name is stored under two keys.
                params.put("test name", fragment.testModel.getTest_name() + "");
                params.put("name", fragment.testModel.getTest_name() + "");
                params.put("course", fragment.testModel.getCourse_name() + "");
                params.put("duration", fragment.testModel.getTest_duration() + "");
                params.put("price", "0");
                StatsUtils.sendEventWithParams("start_test_clicked", params);
            } catch (Exception e) {

            }
            // The listener set in open() launches the test before this screen is popped. The pop
            // happens only inside CyvivikBaseActivity, matching how open() added the screen.
            if (fragment.updateListener != null) {
                fragment.updateListener.onUpdate();
            }
            if (fragment.mActivity instanceof CyvivikBaseActivity) {
                fragment.mActivity.setBackButtonVisiblity(false);
                fragment.mActivity.getSupportFragmentManager().popBackStack();
            }
        }
    }
}

/*
 * Timer callback that moves from the timer thread to the UI thread to refresh the result
 * fragment's download status.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.app.Activity;

import java.util.TimerTask;

class ActivityCheckTimerTask extends TimerTask {
    final TestResultFragment fragment;

    ActivityCheckTimerTask(TestResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = this.fragment.getActivity();
        // getActivity() returns null once the fragment is detached, so that tick is skipped.
        if (activity != null) {
            activity.runOnUiThread(new ActivityCheckRunnable(this));
        }
    }
}

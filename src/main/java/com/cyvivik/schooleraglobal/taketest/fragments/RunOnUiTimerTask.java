/*
 * Timer tick that posts a download-status refresh to the UI thread of the activity captured at
 * construction. Unlike ActivityCheckTimerTask, it does not check that activity for null.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.app.Activity;

import java.util.TimerTask;

class RunOnUiTimerTask extends TimerTask {
    final TestResultFragment fragment;
    final Activity activity;

    RunOnUiTimerTask(TestResultFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new TimerRefreshRunnable(this));
    }
}

/*
 * Runs on each tick of the adapter's refresh timer. It hops to the activity's UI thread through
 * runOnUiThread, because adapter changes must not be announced from the Timer thread.
 */
package com.cyvivik.schooleraglobal.batch.adapters;

import android.app.Activity;

import java.util.TimerTask;

class NotifyTask extends TimerTask {
    final ContentListAdapter adapter;
    final Activity activity;

    NotifyTask(ContentListAdapter contentListAdapter, Activity activity) {
        this.adapter = contentListAdapter;
        this.activity = activity;
    }

    public void run() {
        activity.runOnUiThread(new NotifyRunnable(this));
    }
}

/*
 * Timer tick that posts each progress update to the UI thread, because the timer runs on its own
 * thread and views may only be changed on the UI thread.
 */
package com.calrador.android;

import android.widget.ProgressBar;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

    final OtpCountdown owner;
    private final ProgressBar progressBar;

    ProgressTimerTask(OtpCountdown timeoutTask, ProgressBar progressBar) {
        this.owner = timeoutTask;
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        owner.activity.runOnUiThread(new ProgressUpdater(this, progressBar));
    }
}

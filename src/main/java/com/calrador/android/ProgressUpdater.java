/*
 * One countdown tick on the UI thread: moves the bar forward by one, shows the remaining seconds
 * in the dialog, and ends the countdown at the timeout.
 */
package com.calrador.android;

import android.text.Html;
import android.widget.ProgressBar;

class ProgressUpdater implements Runnable {

    private final ProgressBar progressBar;
    final ProgressTimerTask task;

    ProgressUpdater(ProgressTimerTask task, ProgressBar progressBar) {
        this.task = task;
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        progressBar.incrementProgressBy(1);
        // For example, with a max of 60 and progress at 45 after the increment, 15 seconds are
        // shown.
        int secondsRemaining = progressBar.getMax() - progressBar.getProgress();
        String text = task.owner.formatMessage(secondsRemaining);
        task.owner.progressDialog.setMessage(Html.fromHtml(text));

        // The check uses timeoutSeconds, not the bar's max; the timer is cancelled and the dialog
        // closed before onTimeout runs.
        if(progressBar.getProgress() >= OtpTimerHelper.timeoutSeconds){
            task.owner.cancelTimer();
            task.owner.dismissDialog();
            task.owner.onTimeout();
        }
    }
}

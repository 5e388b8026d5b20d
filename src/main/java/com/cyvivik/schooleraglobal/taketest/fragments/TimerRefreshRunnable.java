/*
 * RunOnUiTimerTask posts this. On the UI thread it asks the result fragment, reached through the
 * task, to refresh its download status.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

class TimerRefreshRunnable implements Runnable {
    final RunOnUiTimerTask timerTask;

    TimerRefreshRunnable(RunOnUiTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        this.timerTask.fragment.updateDownloadStatus();
    }
}

/*
 * Runs on the UI thread after ActivityCheckTimerTask posts it, and asks the result fragment to
 * refresh its download status.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

class ActivityCheckRunnable implements Runnable {
    final ActivityCheckTimerTask timerTask;

    ActivityCheckRunnable(ActivityCheckTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        this.timerTask.fragment.updateDownloadStatus();
    }
}

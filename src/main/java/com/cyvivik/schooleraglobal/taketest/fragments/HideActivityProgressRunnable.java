/*
 * UI-thread step after MarkDownloadRunnable finishes: it removes the activity's progress dialog,
 * then refreshes the fragment's download status.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

class HideActivityProgressRunnable implements Runnable {
    final MarkDownloadRunnable task;

    HideActivityProgressRunnable(MarkDownloadRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.fragment.mActivity.removeProgressDialog();
        this.task.fragment.updateDownloadStatus();
    }
}

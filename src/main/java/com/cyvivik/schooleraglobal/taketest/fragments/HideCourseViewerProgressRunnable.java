/*
 * Used when the fragment's mActivity is null: removes the progress dialog through courseViewer
 * instead, then refreshes the download status.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

class HideCourseViewerProgressRunnable implements Runnable {
    final MarkDownloadRunnable task;

    HideCourseViewerProgressRunnable(MarkDownloadRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.fragment.courseViewer.removeProgressDialog();
        this.task.fragment.updateDownloadStatus();
    }
}

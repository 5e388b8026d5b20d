/*
 * The final UI step goes to whichever host is available, which removes the progress dialog and
 * refreshes the download status.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.taketest.storage.TestStoragePaths;

/**
 * Background work: removes the downloaded test's files, then stores status "false" for the current
 * user and asset.
 */
class MarkDownloadRunnable implements Runnable {
    final TestResultFragment fragment;
    final String assetId;

    MarkDownloadRunnable(TestResultFragment fragment, String assetId) {
        this.fragment = fragment;
        this.assetId = assetId;
    }

    @Override
    public void run() {
        // Files are cleared first, so the status changes to "false" only after clearStorage
        // returns.
        TestStoragePaths.clearStorage(this.assetId);
        // Appending "" turns a null assetId into the string "null" instead of passing null.
        this.fragment.offlineTestStore.updateDownloadStatus(UserPrefs.getUserId(CyvivikApplication.getAppContext()), this.assetId + "", "false");
        // mActivity is preferred, and courseViewer is used only when mActivity is null. When both
        // are null, no UI step is posted.
        if (this.fragment.mActivity != null) {
            this.fragment.mActivity.runOnUiThread(new HideActivityProgressRunnable(this));
        } else if (this.fragment.courseViewer != null) {
            this.fragment.courseViewer.runOnUiThread(new HideCourseViewerProgressRunnable(this));
        }
    }
}

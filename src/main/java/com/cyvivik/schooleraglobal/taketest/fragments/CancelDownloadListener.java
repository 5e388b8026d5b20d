/*
 * Positive button of the cancel-download dialog. It removes the download from
 * CyvivikDownloadManager, records the asset as not downloaded for the current user, shows a toast,
 * closes the dialog and redraws the fragment's download state.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.DownloadInfo;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.CyvivikDownloadManager;

class CancelDownloadListener implements DialogInterface.OnClickListener {
    final TestResultFragment fragment;
    final DownloadInfo downloadInfo;
    final Context context;

    CancelDownloadListener(TestResultFragment fragment, DownloadInfo downloadInfo, Context context) {
        this.fragment = fragment;
        this.downloadInfo = downloadInfo;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CyvivikDownloadManager.getInstance().removeDownload(this.downloadInfo);
        // The status is stored as the string "false", keyed by user id and asset id.
        // MarkDownloadRunnable writes the same value after deleting files.
        this.fragment.offlineTestStore.updateDownloadStatus(UserPrefs.getUserId(CyvivikApplication.getAppContext()), this.downloadInfo.getAssetId(), "false");
        Toast.makeText(this.context, "Download canceled!", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        // Runs last, so the fragment redraws from the status that was just cleared.
        this.fragment.updateDownloadStatus();
    }
}

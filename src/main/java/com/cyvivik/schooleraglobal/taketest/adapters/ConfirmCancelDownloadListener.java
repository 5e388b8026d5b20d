/*
 * Handles the confirm button of the cancel-download dialog built by AssessmentTestAdapter. It
 * removes the download from the shared CyvivikDownloadManager, marks the test's stored status
 * "false" for the current user, shows a short toast and dismisses the dialog.
 */
package com.cyvivik.schooleraglobal.taketest.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.DownloadInfo;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.CyvivikDownloadManager;

class ConfirmCancelDownloadListener implements DialogInterface.OnClickListener {

    final AssessmentTestAdapter adapter;
    final DownloadInfo downloadInfo;
    final Context context;

    ConfirmCancelDownloadListener(AssessmentTestAdapter adapter, DownloadInfo downloadInfo, Context
            context) {
        this.adapter = adapter;
        this.downloadInfo = downloadInfo;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CyvivikDownloadManager downloadManager = CyvivikDownloadManager.getInstance();
        downloadManager.removeDownload(downloadInfo);
        // The status is written under the DownloadInfo's asset id in the adapter's TestDataStore,
        // using the adapter's context to read the user id.
        adapter.downloadStore.updateDownloadStatus(UserPrefs.getUserId(adapter.context), downloadInfo.getAssetId(), "false");
        Toast.makeText(context,
                "Download canceled!", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}

/*
 * Attached to the delete icon of a row's download progress bar; a tap opens the adapter's cancel
 * confirmation for the DownloadInfo captured when the row was bound.
 */
package com.cyvivik.schooleraglobal.taketest.adapters;

import android.content.Context;
import android.view.View;

import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.DownloadInfo;

class DownloadCancelClickListener implements View.OnClickListener {
    final AssessmentTestAdapter adapter;
    final Context context;
    final DownloadInfo downloadInfo;

    DownloadCancelClickListener(AssessmentTestAdapter adapter, Context context, DownloadInfo downloadInfo) {
        this.adapter = adapter;
        this.context = context;
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void onClick(View v) {
        adapter.showCancelDialog(context, downloadInfo);
    }
}

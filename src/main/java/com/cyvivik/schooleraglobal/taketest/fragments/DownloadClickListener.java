/*
 * View click handler that cancels nothing itself. It passes the context and download captured at
 * construction to the fragment's confirmCancelDownload, so every click refers to the same
 * download.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.content.Context;
import android.view.View;

import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.DownloadInfo;

class DownloadClickListener implements View.OnClickListener {
    final TestResultFragment fragment;
    final Context context;
    final DownloadInfo downloadInfo;

    DownloadClickListener(TestResultFragment fragment, Context context, DownloadInfo downloadInfo) {
        this.fragment = fragment;
        this.context = context;
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void onClick(View v) {
        fragment.confirmCancelDownload(this.context, this.downloadInfo);
    }
}

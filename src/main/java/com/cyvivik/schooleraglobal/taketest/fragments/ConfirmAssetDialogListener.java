/*
 * Confirm button of the delete dialog. It dismisses the dialog first, then passes the captured
 * asset id to the fragment's deleteTestInThread.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.content.DialogInterface;

class ConfirmAssetDialogListener implements DialogInterface.OnClickListener {
    final TestResultFragment fragment;
    final String assetId;

    ConfirmAssetDialogListener(TestResultFragment fragment, String assetId) {
        this.fragment = fragment;
        this.assetId = assetId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.deleteTestInThread(assetId);
    }
}

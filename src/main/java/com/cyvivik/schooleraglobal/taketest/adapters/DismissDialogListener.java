/*
 * Negative-button listener for the cancel-download dialog; it only dismisses the dialog and leaves
 * the download untouched.
 */
package com.cyvivik.schooleraglobal.taketest.adapters;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final AssessmentTestAdapter adapter;

    DismissDialogListener(AssessmentTestAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

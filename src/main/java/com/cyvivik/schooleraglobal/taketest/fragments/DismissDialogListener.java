/*
 * Dialog button handler that only closes the dialog. Choosing it changes nothing in the fragment
 * it was built with.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final TestResultFragment fragment;

    DismissDialogListener(TestResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

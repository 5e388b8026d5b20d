/*
 * Dialog button handler whose only action is to dismiss the dialog, so the fragment's download and
 * test state stay as they were.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.content.DialogInterface;

class DismissCancelListener implements DialogInterface.OnClickListener {
    final TestResultFragment fragment;

    DismissCancelListener(TestResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

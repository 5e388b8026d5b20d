/*
 * Handles a dialog button click by cancelling the dialog, which closes it without changing any
 * state of the held fragment.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final TakeTestFragment fragment;

    CancelDialogListener(TakeTestFragment thisFragment) {
        fragment = thisFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

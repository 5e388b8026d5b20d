/*
 * Click handler for the push-message dialog's OK button: it switches the whole application into
 * offline mode and then dismisses the dialog.
 */
package com.cyvivik.schooleraglobal.userlist.userlist.activities;

import android.content.DialogInterface;

import com.cyvivik.base.application.CyvivikApplication;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CyvivikApplication.setOfflineMode(true);
        dialog.dismiss();

    }
}

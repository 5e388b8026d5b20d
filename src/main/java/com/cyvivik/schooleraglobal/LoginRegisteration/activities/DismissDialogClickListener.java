/*
 * Dialog button listener that only dismisses the dialog it is attached to. The which argument is
 * ignored, so any button it serves closes the dialog.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.content.DialogInterface;

/**
 * Closes the denied-permission dialog of the login screen.
 */
class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    DismissDialogClickListener(LoginActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Dialog button listener that calls PermissionUtils.openAppSettings with the owner's activity
 * field, whichever button triggered it. It does not dismiss the dialog itself.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.content.DialogInterface;

import com.cyvivik.base.utils.PermissionUtils;

class RegisterExitDialogListener implements DialogInterface.OnClickListener {
    final RegisterationActivityFlow_B activity;

    RegisterExitDialogListener(RegisterationActivityFlow_B owner) {
        this.activity = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        PermissionUtils.openAppSettings(this.activity.activity);
    }
}

package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.content.DialogInterface;

import com.cyvivik.base.utils.PermissionUtils;

/**
 * "App Settings" of the denied-permission dialog: opens this app's settings page.
 */
class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    SettingsDialogClickListener(LoginActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionUtils.openAppSettings(this.activity.activity);
    }
}

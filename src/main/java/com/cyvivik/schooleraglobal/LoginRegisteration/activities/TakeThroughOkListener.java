/*
 * Dialog button listener that opens this app's system settings screen through PermissionUtils.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.content.DialogInterface;

import com.cyvivik.base.utils.PermissionUtils;

class TakeThroughOkListener implements DialogInterface.OnClickListener {
    final TakeThroughActivity activity;

    TakeThroughOkListener(TakeThroughActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionUtils.openAppSettings(activity.activity);
    }
}

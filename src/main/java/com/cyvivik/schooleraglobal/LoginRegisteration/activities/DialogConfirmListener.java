/*
 * Dialog button handler that opens the app settings screen for the fragment's baseActivity through
 * PermissionUtils, whatever button index is passed.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.content.DialogInterface;

import com.cyvivik.base.utils.PermissionUtils;

class DialogConfirmListener implements DialogInterface.OnClickListener{
    final DocsUploadFragment parent;

    DialogConfirmListener(DocsUploadFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionUtils.openAppSettings(parent.baseActivity);
    }
}

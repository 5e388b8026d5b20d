/*
 * Dialog button handler that closes the dialog and shows the stored message through MessageUtils;
 * it neither requests permissions nor opens settings.
 */
package com.cyvivik.base.utils;

import android.app.Activity;
import android.content.DialogInterface;

final class SettingsClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final String message;

    SettingsClickListener(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MessageUtils.showMessage(activity, message);
    }
}

/*
 * Keeps the context, listener and dialog type fixed when the dialog is built, so one instance can
 * serve both the positive and the negative button, and the which value tells them apart.
 */
package com.cyvivik.schooleraglobal.offlinemode.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.cyvivik.base.constants.AppConstants;
import com.cyvivik.schooleraglobal.offlinemode.listeners.OfflineModeListener;

/**
 * Both buttons of an OfflineModeUtils dialog: dismisses it and hands the button on.
 */
final class ModeDialogClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final OfflineModeListener listener;
    final AppConstants.DIALOG_TYPE dialogType;

    ModeDialogClickListener(Context context, OfflineModeListener listener, AppConstants.DIALOG_TYPE dialogType) {
        this.context = context;
        this.listener = listener;
        this.dialogType = dialogType;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // which is BUTTON_POSITIVE or BUTTON_NEGATIVE; the dialog is dismissed before the mode
        // change or the listener call runs.
        OfflineModeUtils.onDialogButtonClicked(context, listener, dialogType, which);
    }
}

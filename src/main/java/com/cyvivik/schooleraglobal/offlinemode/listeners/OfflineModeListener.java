package com.cyvivik.schooleraglobal.offlinemode.listeners;

import android.content.Context;

/**
 * Receives the button pressed in a dialog shown by OfflineModeUtils.showConfirmationDialog.
 */
public interface OfflineModeListener {
    void onPositiveButtonClicked(Context context);

    void onNegativeButtonClicked(Context context);
}

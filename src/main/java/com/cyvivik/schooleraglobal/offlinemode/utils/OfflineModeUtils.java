package com.cyvivik.schooleraglobal.offlinemode.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.constants.AppConstants;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.PreferenceUtils;
import com.cyvivik.schooleraglobal.UserType;
import com.cyvivik.schooleraglobal.offlinemode.listeners.OfflineModeListener;

/**
 * The app's online/offline mode. The mode is stored under AppConstants.IS_ONLINE (online until
 * the user goes offline) and mirrored in CyvivikApplication.
 */
public class OfflineModeUtils {

    private static final String KEY_SYNC_PENDING = "offline_sync_pending";
    private static final String KEY_OFFLINE_BANNER_SHOWN = "offline_banner_shown";

    /**
     * Switches the mode and tells the open screens (local broadcast AppConstants.APP_MODE_CHANGE).
     */
    public static void setOfflineMode(Context context, boolean offline) {
        PreferenceUtils.putBoolean(context, AppConstants.IS_ONLINE, !offline);
        CyvivikApplication.setOfflineMode(offline);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(AppConstants.APP_MODE_CHANGE));
    }

    /**
     * True unless the user has switched the app to offline mode.
     */
    public static boolean isOnlineMode(Context context) {
        return PreferenceUtils.getBoolean2(context, AppConstants.IS_ONLINE, true);
    }

    /**
     * In online mode and connected to a network.
     */
    public static boolean isOnline(Context context) {
        return isOnlineMode(context) && NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * Offline mode is for students: a tutor's screens never switch to it.
     */
    public static boolean isOfflineDisabled(Context context) {
        return UserType.TUTOR.getUserType().equalsIgnoreCase(UserPrefs.getUserType(context));
    }

    public static void setSyncPending(Context context, boolean isPending) {
        PreferenceUtils.putBoolean(context, KEY_SYNC_PENDING, isPending);
    }

    public static void setOfflineBannerShown(Context context, boolean isShown) {
        PreferenceUtils.putBoolean(context, KEY_OFFLINE_BANNER_SHOWN, isShown);
    }

    /**
     * Shows a two-button dialog. With a dialog type, the positive button switches the app to
     * that mode (setOfflineMode); the listener, when given, then hears which button was pressed.
     * An icon of 0 shows none.
     */
    public static void showConfirmationDialog(Context context, OfflineModeListener listener, String title,
                                              String message, String positive, String negative, int icon,
                                              AppConstants.DIALOG_TYPE dialogType, boolean cancelable) {
        ModeDialogClickListener clickListener = new ModeDialogClickListener(context, listener, dialogType);
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setIcon(icon)
                .setCancelable(cancelable)
                .setPositiveButton(positive, clickListener)
                .setNegativeButton(negative, clickListener)
                .create();
        alertDialog.show();
    }

    static void onDialogButtonClicked(Context context, OfflineModeListener listener,
                                      AppConstants.DIALOG_TYPE dialogType, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (dialogType != null) {
                setOfflineMode(context, dialogType == AppConstants.DIALOG_TYPE.GO_OFFLINE);
            }
            if (listener != null) {
                listener.onPositiveButtonClicked(context);
            }
        } else if (listener != null) {
            listener.onNegativeButtonClicked(context);
        }
    }
}

/*
 * Click handler for the go-online button on the connection-found strip. It hides the strip and
 * logs the click through EditTextUtils.logConnectNowClicked. It then switches the app back to
 * online mode if a network is up, or shows a short toast if not.
 * EditTextUtils.setConnectionFoundVisible builds one for each strip it sets up.
 */
package com.cyvivik.base.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;

final class ConnectNowListener implements View.OnClickListener {
    final View strip;
    final CyvivikBaseActivity activity;

    ConnectNowListener(View strip, CyvivikBaseActivity activity) {
        this.strip = strip;
        this.activity = activity;
    }

    public void onClick(View view) {
        // The strip is hidden before the network check, so it disappears even when the toast
        // follows.
        strip.setVisibility(View.GONE);
        EditTextUtils.logConnectNowClicked();
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, "No internet connection!", Toast.LENGTH_SHORT).show();
        } else {
            // These run only when connected: the app goes back to online mode, and the
            // sync-pending and banner-shown flags are cleared.
            OfflineModeUtils.setOfflineMode((Context) activity, false);
            OfflineModeUtils.setSyncPending(activity, false);
            OfflineModeUtils.setOfflineBannerShown(activity, false);
        }
    }
}

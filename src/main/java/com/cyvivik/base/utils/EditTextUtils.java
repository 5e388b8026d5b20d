/*
 * Helpers for an edit text's cursor and for the two network strips inside the activity's network
 * switcher frame, plus the choice of strip or dialog when connectivity changes. Both strips come
 * from one network_strip layout. The first call that finds the switcher empty inflates and adds
 * it, and later calls look the views up by id. updateOfflineState drives the strip methods from
 * the offline-mode flags, and the go-online button's ConnectNowListener calls back into
 * logConnectNowClicked.
 */
package com.cyvivik.base.utils;

import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.constants.AppConstants;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.ralbedor.iprofapp.R;

import java.util.HashMap;

public class EditTextUtils {
    /**
     * Places the caret after the last character by setting an empty selection at the text length.
     */
    public static void moveCursorToEnd(EditText editText) {
        String strText = editText.getText().toString();
        Selection.setSelection(editText.getText(), strText.length());
    }

    /**
     * The visible flag is applied only when the switcher already has children. On an empty
     * switcher the layout is inflated, its views keep their layout visibility, and the whole
     * inflated root becomes noConnectionStrip, so the close button then hides that root.
     */
    public static void setNoConnectionVisible(CyvivikBaseActivity activity, boolean visible) {
        View noConnectionStrip;
        final FrameLayout networkSwitcher = activity.getNetworkSwitcher();
        if (networkSwitcher.getChildCount() > 0) {
            noConnectionStrip = networkSwitcher.findViewById(R.id.rl_no_connection);
            if (visible) {
                noConnectionStrip.setVisibility(View.VISIBLE);
            } else {
                noConnectionStrip.setVisibility(View.GONE);
            }
        } else {
            noConnectionStrip = View.inflate(activity, R.layout.network_strip, null);
            networkSwitcher.addView(noConnectionStrip);
        }
        // The connection-found view is hidden on every call, so this call never leaves it showing.
        networkSwitcher.findViewById(R.id.rl_connection_found).setVisibility(View.GONE);
        // A new HideStripListener is attached on each call, replacing the previous one on the
        // close button.
        noConnectionStrip.findViewById(R.id.ib_close).setOnClickListener(new HideStripListener(noConnectionStrip));
    }

    public static void setConnectionFoundVisible(final CyvivikBaseActivity activity, boolean visible) {
        View connectionFoundStrip;
        final FrameLayout networkSwitcher = activity.getNetworkSwitcher();
        // Unlike setNoConnectionVisible, the freshly inflated branch looks rl_connection_found up
        // again and applies visible, so the flag takes effect on first use too.
        if (networkSwitcher.getChildCount() > 0) {
            connectionFoundStrip = networkSwitcher.findViewById(R.id.rl_connection_found);
            if (visible) {
                connectionFoundStrip.setVisibility(View.VISIBLE);
            } else {
                connectionFoundStrip.setVisibility(View.GONE);
            }
        } else {
            connectionFoundStrip = View.inflate(activity, R.layout.network_strip, null);
            networkSwitcher.addView(connectionFoundStrip);
            connectionFoundStrip = networkSwitcher.findViewById(R.id.rl_connection_found);
            if (visible) {
                connectionFoundStrip.setVisibility(View.VISIBLE);
            } else {
                connectionFoundStrip.setVisibility(View.GONE);
            }
        }
        // Hides the no-connection view so that only the connection-found strip can be showing.
        networkSwitcher.findViewById(R.id.rl_no_connection).setVisibility(View.GONE);
        // The go-online button gets a ConnectNowListener bound to this strip, which hides it and
        // returns to online mode when a network is present.
        connectionFoundStrip.findViewById(R.id.bt_go_online).setOnClickListener(new ConnectNowListener(connectionFoundStrip, activity));
    }

    /**
     * Sends the offline_connectnow_clicked analytics event; any exception from sending is printed
     * and swallowed so click handling carries on.
     */
    protected static void logConnectNowClicked() {

        try {
            HashMap<String, String> hashMap = new HashMap<>();
            StatsUtils.sendEvent("offline_connectnow_clicked");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Does nothing when offline mode is disabled. When connected, the connection-found strip shows
     * only while the app is in offline mode. When disconnected, the GO_OFFLINE dialog shows if the
     * app is in online mode; otherwise the no-connection strip is hidden.
     */
    public static void updateOfflineState(CyvivikBaseActivity activity, boolean isConnected) {
        if (!OfflineModeUtils.isOfflineDisabled(activity)) {
            boolean onlineMode = OfflineModeUtils.isOnlineMode(activity);
            if (isConnected) {
                if (onlineMode) {
                    setConnectionFoundVisible(activity, false);
                } else {
                    setConnectionFoundVisible(activity, true);
                }
            } else {
                if (onlineMode) {
                    OfflineModeUtils.showConfirmationDialog(activity, null, activity.getResources().
                            getString(R.string.network_coverage_lost_text), activity.getResources().
                            getString(R.string.go_offline_text), activity.getResources().
                            getString(R.string.yes_cap_text), activity.getResources().
                            getString(R.string.no_cap_text), 0, AppConstants.DIALOG_TYPE.GO_OFFLINE, false);
                } else {
                    setNoConnectionVisible(activity, false);
                }
            }
        }
    }
}

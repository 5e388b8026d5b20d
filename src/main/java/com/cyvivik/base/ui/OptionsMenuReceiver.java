/*
 * A broadcast receiver that, for any broadcast it receives, invalidates the owning activity's
 * options menu so the menu is rebuilt.
 */
package com.cyvivik.base.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OptionsMenuReceiver extends BroadcastReceiver {
    final CyvivikBaseActivity activity;
    OptionsMenuReceiver(CyvivikBaseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.invalidateOptionsMenu();
    }
}

/*
 * Routes settings broadcasts to the owning activity according to the intent action.
 */
package com.cyvivik.base.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SettingsChangeReceiver extends BroadcastReceiver {

    final CyvivikBaseActivity activity;
    SettingsChangeReceiver(CyvivikBaseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions are matched without regard to case. profilechange updates the profile picture,
        // free_look_signup rebuilds the drawer, and any other action, or none, calls
        // onPrefferenceChanged.
        if (intent.getAction() != null
                && intent.getAction().equalsIgnoreCase(
                "com.cyvivik.schooleraglobal.profilechange")) {
            activity.updateProfilePic();
        } else if(intent.getAction() != null
                && intent.getAction().equalsIgnoreCase(
                "com.cyvivik.schooleraglobal.free_look_signup")){
            activity.setupDrawerLayout();
        } else {
            activity.onPrefferenceChanged();
        }
    }
}

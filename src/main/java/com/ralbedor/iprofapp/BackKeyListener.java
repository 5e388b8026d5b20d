/*
 * Handles the back key on the update dialog: pressing back ends the activity with the exit result
 * when the update is forced, and with the later result otherwise.
 */
package com.ralbedor.iprofapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.cyvivik.schooleraglobal.LoginRegisteration.activities.SplashActivity;

class BackKeyListener implements DialogInterface.OnKeyListener {

    final UpdateAvailableActivity activity;

    BackKeyListener(UpdateAvailableActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-up of a press that was not canceled counts, so it fires once per press.
        // Returning true consumes the key; other keys return false and get default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && !event.isCanceled()) {
            if (activity.isToHideCancel) {
                dialog.dismiss();
                Intent data = new Intent();
                activity.setResult(SplashActivity.RESPONSE_EXIT_CLICKED, data);
                activity.finish();
            } else {
                dialog.dismiss();
                Intent data = new Intent();
                activity.setResult(SplashActivity.RESPONSE_LATER_CLICKED, data);
                activity.finish();
            }
            return true;
        } else {
            return false;
        }
    }
}

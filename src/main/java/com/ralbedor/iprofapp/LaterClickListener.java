/*
 * Handles the Later button of an optional update: it closes the dialog, reports
 * RESPONSE_LATER_CLICKED with an empty Intent to the calling activity, and finishes it.
 */
package com.ralbedor.iprofapp;

import android.content.DialogInterface;
import android.content.Intent;

import com.cyvivik.schooleraglobal.LoginRegisteration.activities.SplashActivity;

class LaterClickListener implements DialogInterface.OnClickListener {

    final UpdateAvailableActivity activity;

    LaterClickListener(UpdateAvailableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent data = new Intent();
        activity.setResult(SplashActivity.RESPONSE_LATER_CLICKED, data);
        activity.finish();
    }
}

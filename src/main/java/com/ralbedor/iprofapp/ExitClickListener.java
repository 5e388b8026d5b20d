/*
 * Attached to the negative button when the update is forced: it closes the dialog, reports
 * RESPONSE_EXIT_CLICKED with an empty Intent to the caller, and finishes the activity.
 */
package com.ralbedor.iprofapp;

import android.content.DialogInterface;
import android.content.Intent;

import com.cyvivik.schooleraglobal.LoginRegisteration.activities.SplashActivity;

class ExitClickListener implements DialogInterface.OnClickListener {

    final UpdateAvailableActivity activity;

    ExitClickListener(UpdateAvailableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent data = new Intent();
        activity.setResult(SplashActivity.RESPONSE_EXIT_CLICKED, data);
        activity.finish();
    }
}

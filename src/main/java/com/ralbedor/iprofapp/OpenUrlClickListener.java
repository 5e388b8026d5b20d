/*
 * Handles the Update button by opening the activity's "url" extra with an ACTION_VIEW Intent, then
 * closing the dialog and finishing. No result is set, so the caller gets the default
 * RESULT_CANCELED.
 */
package com.ralbedor.iprofapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenUrlClickListener implements DialogInterface.OnClickListener {

    final UpdateAvailableActivity activity;

    OpenUrlClickListener(UpdateAvailableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent mIntent = new Intent(Intent.ACTION_VIEW).
                setData(Uri.parse(activity.getIntent().getStringExtra("url")));
        activity.startActivity(mIntent);
        dialog.dismiss();
        activity.finish();
    }
}

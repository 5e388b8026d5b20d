/*
 * Shows an alert titled Error with the stored message for the stored activity. Pressing Ok or
 * cancelling the dialog finishes that activity through the two listeners, which read it back from
 * this runnable.
 */
package com.cyvivik.android.lib.pagesview;

import android.app.Activity;
import android.app.AlertDialog;

class ErrorDialogRunnable implements Runnable {
    final PagesView view;
    final Activity activity;
    final String message;

    ErrorDialogRunnable(PagesView view, Activity activity, String message) {
        this.view = view;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(this.activity).setTitle("Error").setMessage(this.message).setPositiveButton("Ok", new FinishOnClickListener(this)).setOnCancelListener(new FinishOnCancelListener(this)).create().show();
    }
}

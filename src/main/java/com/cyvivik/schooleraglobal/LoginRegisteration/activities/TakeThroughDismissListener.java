/*
 * Dialog button listener for TakeThroughActivity that just dismisses the dialog it was attached
 * to.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.content.DialogInterface;

class TakeThroughDismissListener implements DialogInterface.OnClickListener {
    final TakeThroughActivity activity;

    TakeThroughDismissListener(TakeThroughActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

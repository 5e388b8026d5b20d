/*
 * Dialog button handler that cancels the countdown and closes its dialog, then reports expiry to
 * the callback if one is set.
 */
package com.calrador.android;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final OtpCountdown timer;

    DismissClickListener(OtpCountdown timer) {
        this.timer = timer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        timer.cancelTimer();
        timer.dismissDialog();
        if(timer.callback != null) {
            timer.callback.onExpired();
        }
        
    }
}

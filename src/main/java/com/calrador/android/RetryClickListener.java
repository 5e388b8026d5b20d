/*
 * Dialog button handler that passes a retry to the countdown callback's onResend; with no callback
 * set, the click does nothing.
 */
package com.calrador.android;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {

    final OtpCountdown timer;
    
    RetryClickListener(OtpCountdown task) {
        this.timer = task;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(timer.callback != null) {
            timer.callback.onResend();
        }
    }
}

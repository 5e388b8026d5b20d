/*
 * Dialog button handler that tells the countdown's callback the user stopped waiting; with no
 * callback set, the click does nothing.
 */
package com.calrador.android;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final OtpCountdown timer;
    
    CancelClickListener(OtpCountdown timer) {
        this.timer = timer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(timer.callback != null) {
            timer.callback.onStopped();
        }
    }

}

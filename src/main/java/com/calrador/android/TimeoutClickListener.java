/*
 * Dialog button handler that reports expiry to the countdown callback; unlike
 * DismissClickListener, it neither cancels the timer nor closes the dialog itself.
 */
package com.calrador.android;

import android.content.DialogInterface;

class TimeoutClickListener implements DialogInterface.OnClickListener {

    final OtpCountdown timoutTask;

    TimeoutClickListener(OtpCountdown timeoutTask) {
        this.timoutTask = timeoutTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(timoutTask.callback != null){
            timoutTask.callback.onExpired();
        }
    }
}

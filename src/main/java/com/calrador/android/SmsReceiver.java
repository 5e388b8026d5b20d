/*
 * Receiver that ends the countdown when a code arrives: it cancels the timer, closes the dialog
 * and passes the code to the callback, if one is set.
 */
package com.calrador.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SmsReceiver extends BroadcastReceiver {

    final OtpCountdown timer;

    SmsReceiver(OtpCountdown timer) {
        this.timer = timer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long trequest = (System.currentTimeMillis() - timer.startTime);
        timer.cancelTimer();
        timer.dismissDialog();
        // The code comes from the otpValue extra; if that extra is absent, null is passed to the
        // callback.
        String otpValue = intent.getStringExtra("otpValue");
        PaymentUiHelper.log("BroadcastReceiver onReceive " + otpValue);
        if(timer.callback != null) {
            timer.callback.onOtpReceived(otpValue);
        }
    }
}

/*
 * Creates and starts an OTP countdown in one step, and holds the shared timeout length that
 * ProgressUpdater checks on each tick.
 */
package com.calrador.android;

import android.app.Activity;

public class OtpTimerHelper {
    
    /**
     * Timeout in seconds; it is read on every tick, so a change also applies to running
     * countdowns.
     */
    public static int timeoutSeconds = 60;
    
    public static OtpCountdown startOtpTimer(String message, 
                                                Activity activity,
                                                boolean cancellable,
                                                OtpCallback callback) {
        OtpCountdown otpTimer = new OtpCountdown(message, activity, cancellable, callback);
        otpTimer.startTimer();
        return otpTimer;
    }
    
}

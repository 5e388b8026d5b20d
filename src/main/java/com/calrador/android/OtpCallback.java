/*
 * Events a one-time-password countdown reports: resend requested, code received, user stopped,
 * time expired.
 */
package com.calrador.android;

public interface OtpCallback {
    
    void onResend();
    
    void onOtpReceived(String otpValue);
    
    void onStopped();
    
    void onExpired();
}

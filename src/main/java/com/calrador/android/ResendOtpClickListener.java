/*
 * Resend button handler that asks the login fragment to request a new one-time password from the
 * server.
 */
package com.calrador.android;

import android.view.View;

class ResendOtpClickListener implements View.OnClickListener {
    
    ResendOtpClickListener(OtpLoginFragment fragment) {
        this.fragment = fragment;
    }
    
    final OtpLoginFragment fragment;
    @Override
    public void onClick(View v) {
        fragment.requestOtp();
    }
}

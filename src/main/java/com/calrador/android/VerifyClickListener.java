/*
 * Verify button handler that passes the clicked view to the fragment's OTP verification.
 */
package com.calrador.android;

import android.view.View;

class VerifyClickListener implements View.OnClickListener {

    final OtpLoginFragment fragment;

    VerifyClickListener(OtpLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.verifyOtp(v);
    }
}

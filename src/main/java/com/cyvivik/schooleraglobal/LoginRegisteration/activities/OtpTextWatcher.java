package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.ralbedor.iprofapp.R;

/**
 * Puts the OTP field back to its normal look while the user edits it, once
 * shouldExecuteOnResume allows it.
 */
class OtpTextWatcher implements TextWatcher {
    final OtpVerifyActivity activity;

    OtpTextWatcher(OtpVerifyActivity owner) {
        this.activity = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.shouldExecuteOnResume) {
            activity.mEdtOtp.setBackgroundResource(R.drawable.my_custom_background);
            activity.mEdtOtp.setTextColor(Color.parseColor("#3F3F3F"));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

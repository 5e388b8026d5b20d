package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ralbedor.iprofapp.R;

/**
 * Puts the OTP field (or the given field) back to its normal look while the user edits it, once
 * shouldExecuteOnResume allows it.
 */
class OtpTextWatcher implements TextWatcher {
    final OtpVerifyActivity activity;
    private final EditText field;

    OtpTextWatcher(OtpVerifyActivity owner) {
        this(owner, owner.mEdtOtp);
    }

    OtpTextWatcher(OtpVerifyActivity owner, EditText field) {
        this.activity = owner;
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.shouldExecuteOnResume) {
            field.setBackgroundResource(R.drawable.my_custom_background);
            field.setTextColor(Color.parseColor("#3F3F3F"));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

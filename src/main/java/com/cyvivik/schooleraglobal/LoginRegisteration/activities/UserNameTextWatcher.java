package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ralbedor.iprofapp.R;

/**
 * A changed email has to be checked again, so the password field goes away until the check has
 * found the account.
 */
class UserNameTextWatcher implements TextWatcher {
    final LoginActivity activity;

    UserNameTextWatcher(LoginActivity owner) {
        this.activity = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.activity.findViewById(R.id.pasword_layout).setVisibility(View.GONE);
    }
}

/*
 * Reports every edit of a watched field to CreditCardFragment once the text has changed; the
 * before and during change callbacks do nothing.
 */
package com.calrador.android;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Listener to implement text watch capabilities
 */
class FieldTextWatcher implements TextWatcher {
    final CreditCardFragment target;

    FieldTextWatcher(CreditCardFragment fragment) {
        this.target = fragment;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1,
        int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Always passes true, with one call for each change.
        this.target.onFieldTextChanged(true);
    }
}

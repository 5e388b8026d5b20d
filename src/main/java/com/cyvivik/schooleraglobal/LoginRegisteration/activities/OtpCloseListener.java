/*
 * Click listener that calls finish on the activity held in RegisterationOtpActivity's activity
 * field whenever its view is tapped.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.view.View;

class OtpCloseListener implements View.OnClickListener {
    final RegisterationOtpActivity activity;

    OtpCloseListener(RegisterationOtpActivity owner) {
        this.activity = owner;
    }

    public void onClick(View view) {
        this.activity.activity.finish();
    }
}

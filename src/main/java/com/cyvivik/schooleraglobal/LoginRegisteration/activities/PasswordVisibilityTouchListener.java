/*
 * Touch handler on SetPasswordActivity that shows edt_pwd as plain text while the view is pressed
 * and masks it as a password on release.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

class PasswordVisibilityTouchListener implements View.OnTouchListener {
    final SetPasswordActivity activity;

    PasswordVisibilityTouchListener(SetPasswordActivity owner) {
        this.activity = owner;
    }

    // shows the password while pressed, hides it again on release
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only down and up change the input type; every other action leaves it as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.activity.edt_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                break;
            case MotionEvent.ACTION_UP:
                this.activity.edt_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
        }
        // Returning true consumes every event, so the view never sees its own clicks.
        return true;
    }
}

/*
 * Touch handler on SetPasswordActivity that shows edt_con_pwd as plain text while the view is
 * pressed and masks it as a password on release.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

class ConfirmPasswordVisibilityTouchListener implements View.OnTouchListener {
    final SetPasswordActivity activity;

    ConfirmPasswordVisibilityTouchListener(SetPasswordActivity owner) {
        this.activity = owner;
    }

    // shows the confirmation password while pressed, hides it again on release
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Actions other than down and up, such as ACTION_MOVE, leave the current input type as it
        // is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.activity.edt_con_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                break;
            case MotionEvent.ACTION_UP:
                this.activity.edt_con_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
        }
        // Returning true consumes every event, so the view's own click and touch handling never
        // runs.
        return true;
    }
}

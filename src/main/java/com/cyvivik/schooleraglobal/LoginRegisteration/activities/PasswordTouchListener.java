package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

class PasswordTouchListener implements View.OnTouchListener {
    final RegisterationActivityFlow_B activity;

    PasswordTouchListener(RegisterationActivityFlow_B owner) {
        this.activity = owner;
    }

    // Shows the password as plain text while pressed and masks it again on release.
    public boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()) {
            // Other actions change nothing.
            case MotionEvent.ACTION_DOWN:
                this.activity.password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                break;
            case MotionEvent.ACTION_UP:
                this.activity.password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        // Returning true consumes each touch, so the field's own touch handling never runs.
        return true;
    }
}

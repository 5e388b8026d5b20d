/*
 * Facebook SDK dialog listener for RegisterationActivityFlow_B. Only a completed dialog acts, by
 * calling getProfileInformation; the error, Facebook-error and cancel callbacks are empty and
 * leave everything unchanged.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

class RegisterFbDialogListener implements Facebook.DialogListener {
    final RegisterationActivityFlow_B activity;

    RegisterFbDialogListener(RegisterationActivityFlow_B owner) {
        this.activity = owner;
    }

    /**
     * The values bundle is not read; only the completion signal is used.
     */
    public void onComplete(Bundle values) {
        this.activity.getProfileInformation();
    }

    public void onFacebookError(FacebookError error) {
    }

    public void onError(DialogError error) {
    }

    public void onCancel() {
    }
}

/*
 * Facebook SDK dialog listener for LoginActivity. A completed dialog triggers
 * getProfileInformation, while the error, Facebook-error and cancel callbacks are empty, so those
 * outcomes change nothing.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

class LoginFbDialogListener implements Facebook.DialogListener {
    final LoginActivity activity;

    LoginFbDialogListener(LoginActivity owner) {
        this.activity = owner;
    }

    /**
     * The values bundle is not read; only the completion signal matters.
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

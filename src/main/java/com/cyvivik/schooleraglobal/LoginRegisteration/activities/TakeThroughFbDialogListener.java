/*
 * Facebook dialog listener for TakeThroughActivity: a completed dialog triggers
 * getProfileInformation.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

class TakeThroughFbDialogListener implements Facebook.DialogListener {
    final TakeThroughActivity activity;

    TakeThroughFbDialogListener(TakeThroughActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onComplete(Bundle values) {
        this.activity.getProfileInformation();
    }

    /**
     * Facebook errors, dialog errors and cancellation are all ignored.
     */
    @Override
    public void onFacebookError(FacebookError error) {
    }

    @Override
    public void onError(DialogError error) {
    }

    @Override
    public void onCancel() {
    }
}

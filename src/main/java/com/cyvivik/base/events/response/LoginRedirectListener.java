/*
 * Handles the login button of StringResponseListener's invalid-session dialog. It opens
 * LoginActivity at the root of a new task, clearing the existing back stack, and then finishes the
 * owner's activity. The dialog is only shown when that activity is non-null.
 */
package com.cyvivik.base.events.response;

import android.content.DialogInterface;
import android.content.Intent;

import com.cyvivik.schooleraglobal.LoginRegisteration.activities.LoginActivity;

class LoginRedirectListener implements DialogInterface.OnClickListener {

    final StringResponseListener owner;

    LoginRedirectListener(StringResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        Intent intent = new Intent(owner.mActivity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.mActivity.startActivity(intent);
        owner.mActivity.finish();

    }

};

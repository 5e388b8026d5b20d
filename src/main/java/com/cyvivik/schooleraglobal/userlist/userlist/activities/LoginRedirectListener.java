/*
 * Positive-button handler for MainActivity's invalid-token dialog. It opens LoginActivity as the
 * root of a new task, with the old task cleared by the flags, and finishes the activity so back
 * cannot return to it.
 */
package com.cyvivik.schooleraglobal.userlist.userlist.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.cyvivik.schooleraglobal.LoginRegisteration.activities.LoginActivity;

class LoginRedirectListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    LoginRedirectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}

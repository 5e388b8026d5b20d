/*
 * Logs the result of building the invite link: the link at info level, or the error message when
 * building fails. Nothing else is done with it.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.util.Log;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

/**
 * Receives the invite link built in LoginActivity.inviteUser; it is only logged.
 */
class BranchLinkShareListener implements Branch.BranchLinkCreateListener {
    final LoginActivity activity;

    BranchLinkShareListener(LoginActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onLinkCreate(String url, BranchError error) {
        // A null error means the link was built.
        if (error == null) {
            Log.i("LoginActivity", "invite link: " + url);
        } else {
            Log.e("LoginActivity", "invite link failed: " + error.getMessage());
        }
    }
}

/*
 * Handles the set password response for SetPasswordActivity. Only a successful request of type 0
 * is read: a true status shows the message and restarts at LoginActivity, and a false one shows
 * the message. Other types and failures only hide the dialog.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.content.Intent;

import com.cyvivik.base.network.request.ResponseCallback;
import com.cyvivik.base.utils.MessageUtils;

import org.json.JSONObject;

class SetPasswordResponseCallback implements ResponseCallback {
    final SetPasswordActivity activity;

    SetPasswordResponseCallback(SetPasswordActivity owner) {
        this.activity = owner;
    }

    @Override
    public void updateView(String result, boolean success, int requestType) {
        this.activity.removeProgressDialog();
        if (success && requestType == 0) {
            this.activity.removeProgressDialog();
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getBoolean("status")) {
                    MessageUtils.showMessage(activity.activity, jsonObject.getString("message"));
                    Intent mRedirect = new Intent(activity, LoginActivity.class);
                    // NEW_TASK combined with CLEAR_TASK removes every activity in the task, so
                    // LoginActivity becomes the only screen and Back cannot return to the password
                    // form.
                    mRedirect.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // This forwards the Uri that opened this screen, which may be null, so
                    // LoginActivity receives the same link data.
                    mRedirect.setData(activity.getIntent().getData());
                    activity.startActivity(mRedirect);
                    activity.finish();
                    return;
                }
                MessageUtils.showMessage(activity.activity, jsonObject.getString("message"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

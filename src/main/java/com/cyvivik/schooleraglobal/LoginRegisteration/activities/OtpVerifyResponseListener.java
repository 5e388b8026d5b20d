/*
 * Handles the reply to OTP verification. It removes the progress dialog first, then shows a
 * generic error on failure and otherwise the server's message. When status is true and the
 * activity's Vaildation check passes, it starts SetPasswordActivity with activity.userid, which
 * EnterOtpResponseListener sets from the send reply.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.content.Intent;

import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.utils.MessageUtils;
import com.ralbedor.iprofapp.R;

import org.json.JSONObject;

class OtpVerifyResponseListener implements UpdateViewListener {
    final EnterOtpActivity activity;

    OtpVerifyResponseListener(EnterOtpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateView(String success, boolean isSuccessful, int requestType) {
        // Done before branching so the dialog closes on every outcome, including a parse error.
        activity.removeProgressDialog();
        if (!isSuccessful) {
            MessageUtils.showMessage(activity.activity, activity.getResources().getString(R.string.some_error_occurred));
        } else {
            try {
                JSONObject jsonObject = new JSONObject(success);
                Boolean status = jsonObject.getBoolean("status");
                if (status.equals(true)) {
                    MessageUtils.showMessage(activity.activity, jsonObject.getString("message"));
                    // Navigation also needs the activity's own check to pass; if it fails, the
                    // message is shown but the screen stays.
                    if (activity.Vaildation()) {
                        Intent intent = new Intent(activity.activity, SetPasswordActivity.class);
                        intent.putExtra("userid",activity.userid);
                        activity.startActivity(intent);
                    }
                } else {
                    MessageUtils.showMessage(activity.activity, jsonObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Handles both reset password responses for ResetPasswordActivity, choosing a branch by
 * requestType. Type 0 reads "status" and "userid" from the JSON and opens EnterOtpActivity with
 * the trimmed email_no text and that id. Any other type shows an emailed-link notice, opens
 * EmailConfirmActivity and finishes the activity. A false status shows the server's "message", and
 * a failed request returns after only hiding the dialog.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.content.Intent;

import com.cyvivik.base.network.request.ResponseCallback;
import com.cyvivik.base.utils.MessageUtils;

import org.json.JSONObject;

class ResetPasswordResponseCallback implements ResponseCallback {
    final ResetPasswordActivity activity;

    ResetPasswordResponseCallback(ResetPasswordActivity owner) {
        this.activity = owner;
    }

    @Override
    public void updateView(String result, boolean success, int requestType) {
        this.activity.removeProgressDialog();
        if (!success) {
            // No message is shown on a failed request; the user only sees the dialog close.
            return;
        }
        if (requestType == 0) {
            this.activity.removeProgressDialog();
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getBoolean("status")) {
                    String user_id = jsonObject.getString("userid");
                    Intent intent = new Intent(activity.activity, EnterOtpActivity.class);
                    intent.putExtra("no", activity.email_no.getText().toString().trim());
                    intent.putExtra("userid", user_id);
                    // Unlike the email branch, the reset screen is not finished here, so Back
                    // returns to it.
                    activity.startActivity(intent);
                    return;
                }
                MessageUtils.showMessage(activity.activity, jsonObject.getString("message"));
            } catch (Exception e) {
                // JSON errors, such as a missing "userid", are only printed.
                e.printStackTrace();
            }
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getBoolean("status")) {
                MessageUtils.showMessage(activity.activity, "An email has been sent to you with the link and instructions to reset your password.");
                activity.startActivity(new Intent(activity.activity, EmailConfirmActivity.class));
                activity.finish();
                return;
            }
            MessageUtils.showMessage(activity.activity, jsonObject.getString("message"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

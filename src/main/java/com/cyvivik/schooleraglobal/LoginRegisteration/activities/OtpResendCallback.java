/*
 * Handles OTP replies for RegisterationOtpActivity and acts only on requestId 0. Replies with any
 * other request id are ignored entirely, so the progress dialog is not dismissed for them. For a
 * successful reply, a true status shows the message nested under result_data, and a false status
 * shows the top-level message.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.utils.MessageUtils;

import org.json.JSONObject;

class OtpResendCallback implements UpdateViewListener {
    final RegisterationOtpActivity activity;

    OtpResendCallback(RegisterationOtpActivity owner) {
        this.activity = owner;
    }

    public void updateView(String response, boolean success, int requestId) {
        // Only a successful response with requestId 0 is parsed; a failed one with requestId 0
        // removes the progress dialog and shows an error.
        if(success && requestId == 0) {
            this.activity.removeProgressDialog();

            try {
                // A parse error or a missing key is only printed to the stack trace; the user then
                // sees no message, though the dialog was already removed.
                JSONObject json = new JSONObject(response);
                Boolean status = Boolean.valueOf(json.getBoolean("status"));
                if(status.booleanValue()) {
                    JSONObject resultData = json.getJSONObject("result_data");
                    MessageUtils.showMessage(this.activity.activity, resultData.getString("message"));
                } else {
                    MessageUtils.showMessage(this.activity.activity, json.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(requestId == 0) {
            this.activity.removeProgressDialog();
            MessageUtils.showMessage(this.activity.activity, "Unable to send OTP. Please try again.");
        }

    }
}

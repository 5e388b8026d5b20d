/*
 * Handles the OTP verification reply for RegisterationOtpActivity and dismisses the progress
 * dialog first. A failed request shows the some_error_occurred string. Otherwise the JSON status
 * decides the outcome: true shows the server message and then calls SendMainActivity, while false
 * shows the message only.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.utils.MessageUtils;
import com.ralbedor.iprofapp.R;

import org.json.JSONObject;

class OtpVerifyCallback implements UpdateViewListener {
    final RegisterationOtpActivity activity;

    OtpVerifyCallback(RegisterationOtpActivity owner) {
        this.activity = owner;
    }

    public void updateView(String response, boolean success, int requestId) {
        this.activity.removeProgressDialog();
        if(!success) {
            MessageUtils.showMessage(this.activity.activity, this.activity.getResources().getString(R.string.some_error_occurred));
        } else {
            try {
                // A body that is not JSON, or that lacks status or message, is only printed. In
                // that case no message is shown and SendMainActivity is never reached.
                JSONObject json = new JSONObject(response);
                Boolean status = Boolean.valueOf(json.getBoolean("status"));
                if(status.booleanValue()) {
                    MessageUtils.showMessage(this.activity.activity, json.getString("message"));
                    this.activity.SendMainActivity();
                } else {
                    MessageUtils.showMessage(this.activity.activity, json.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}

/*
 * Handles the reply to the OTP send request. On success with request type 0, it parses the JSON,
 * stores userid on the activity and shows the message from result_data when status is true. On
 * failure it shows a fixed retry message.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.utils.MessageUtils;

import org.json.JSONObject;

class EnterOtpResponseListener implements UpdateViewListener {
    final EnterOtpActivity activity;

    EnterOtpResponseListener(EnterOtpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateView(String success, boolean isSuccessful, int requestType) {
        // A failed response or a successful type-0 response removes the progress dialog; any other
        // successful response leaves it showing.
        if (isSuccessful) {
            switch(requestType) {
                case 0 :
                    activity.removeProgressDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(success);
                        // org.json getBoolean throws if status is missing or not a boolean, so the
                        // rest of this block is skipped.
                        Boolean status = jsonObject.getBoolean("status");
                        // userid is stored before status is checked, so it is set even when status
                        // is false; if the key is missing, the exception skips the message.
                        activity.userid=jsonObject.getString("userid");
                        if(status.equals(true)){
                            JSONObject res=jsonObject.getJSONObject("result_data");
                            MessageUtils.showMessage(activity.activity,res.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else {
            activity.removeProgressDialog();
            MessageUtils.showMessage(activity.activity, "Unable to send OTP. Please try again.");
        }
    }
}

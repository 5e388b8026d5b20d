/*
 * Handles the reply to an email-existence check for RegisterationWithFbActivity. It first
 * dismisses the progress dialog, whatever the outcome. A failed request shows the generic
 * some_error_occurred string. A successful body is parsed with Gson into UserExistanceModel, and
 * its status decides between calling Send_To_Server and warning that the email is registered.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import com.google.gson.Gson;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.UserExistanceModel;
import com.ralbedor.iprofapp.R;

class FbEmailCheckCallback implements UpdateViewListener {
    final RegisterationWithFbActivity activity;

    FbEmailCheckCallback(RegisterationWithFbActivity owner) {
        this.activity = owner;
    }

    public void updateView(String response, boolean success, int requestId) {
        this.activity.removeProgressDialog();
        // A failed request shows the app's some_error_occurred string resource, not the raw
        // response text.
        if(!success) {
            MessageUtils.showMessage(this.activity.activity, this.activity.getResources().getString(R.string.some_error_occurred));
        } else {
            Gson gson = new Gson();
            // Nothing here catches exceptions, unlike FbRegisterCallback, so a malformed body
            // thrown by Gson propagates out of updateView.
            UserExistanceModel model = gson.fromJson(response, UserExistanceModel.class);
            // A true status means the email is already registered; only a new email goes on to
            // Send_To_Server, as in RegisterEmailCheckCallback.
            if(!model.isStatus()) {
                this.activity.Send_To_Server();
            } else {
                MessageUtils.showMessage(this.activity.activity, "Email-id already registered. Login now");
            }
        }

    }
}

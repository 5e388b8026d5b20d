/*
 * Email-existence reply handler for RegisterationActivityFlow_B that dismisses the progress dialog
 * first. A successful reply is parsed into UserExistanceModel: a false status continues to
 * Send_To_Server, and a true status warns that the email is already registered.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import com.google.gson.Gson;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.UserExistanceModel;

class RegisterEmailCheckCallback implements UpdateViewListener {
    final RegisterationActivityFlow_B activity;

    RegisterEmailCheckCallback(RegisterationActivityFlow_B owner) {
        this.activity = owner;
    }

    public void updateView(String response, boolean success, int requestId) {
        this.activity.removeProgressDialog();
        // A failed request shows no message at all, unlike FbEmailCheckCallback, which shows an
        // error string.
        if(success) {
            Gson gson = new Gson();
            UserExistanceModel model = gson.fromJson(response, UserExistanceModel.class);
            if(!model.isStatus()) {
                this.activity.Send_To_Server();
            } else {
                MessageUtils.showMessage(this.activity.activity, "Email-id already registered. Login now");
            }
        }

    }
}

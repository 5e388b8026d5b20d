/*
 * Decides the next step after the email existence check for RegisterationWith_GPlus. A failed
 * request shows a generic error string. A parsed status of false means the email is not yet
 * registered, so Send_To_Server continues the sign-up. A status of true tells the user to log in
 * instead.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import com.google.gson.Gson;
import com.cyvivik.base.network.request.ResponseCallback;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.UserExistanceModel;
import com.ralbedor.iprofapp.R;

class GPlusUserExistenceCallback implements ResponseCallback {
    final RegisterationWith_GPlus activity;

    GPlusUserExistenceCallback(RegisterationWith_GPlus owner) {
        this.activity = owner;
    }

    @Override
    public void updateView(String result, boolean success, int requestType) {
        this.activity.removeProgressDialog();
        if (!success) {
            MessageUtils.showMessage(this.activity.activity, this.activity.getResources().getString(R.string.some_error_occurred));
        } else if (!new Gson().fromJson(result, UserExistanceModel.class).isStatus()) {
            this.activity.Send_To_Server();
        } else {
            MessageUtils.showMessage(this.activity.activity, "Email-id already registered. Login now");
        }
    }
}

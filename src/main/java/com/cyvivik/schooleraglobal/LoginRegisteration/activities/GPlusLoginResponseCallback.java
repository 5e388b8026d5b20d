/*
 * Handles the login response for RegisterationWith_GPlus. It hides the progress dialog, and on a
 * failed request it shows the raw result text. Otherwise it parses the body with Gson into
 * LoginResponseModel. A true status marks the user logged in and passes the result data to
 * populateUi; a false status shows the server's message.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import com.google.gson.Gson;
import com.cyvivik.base.network.request.ResponseCallback;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel;

class GPlusLoginResponseCallback implements ResponseCallback {
    final RegisterationWith_GPlus activity;

    GPlusLoginResponseCallback(RegisterationWith_GPlus owner) {
        this.activity = owner;
    }

    @Override
    public void updateView(String result, boolean success, int requestType) {
        this.activity.removeProgressDialog();
        if (!success) {
            MessageUtils.showMessage(this.activity.activity, result);
            return;
        }
        try {
            // Parse or model errors are caught below and only printed, so nothing appears on
            // screen.
            LoginResponseModel responseModel = new Gson().fromJson(result, LoginResponseModel.class);
            if (responseModel.isStatus()) {
                // The logged-in flag is saved before populateUi runs.
                UserPrefs.setLoggedIn(this.activity.getApplicationContext(), true);
                this.activity.populateUi(responseModel.getResult_data());
                return;
            }
            this.activity.removeProgressDialog();
            MessageUtils.showMessage(this.activity.activity, responseModel.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Receives the Facebook registration reply for RegisterationWithFbActivity and dismisses the
 * progress dialog first. A transport failure shows the raw response text. A success body is parsed
 * into LoginResponseModel: a false status shows the server's message, and a true status records
 * the login in UserPrefs and passes result_data to populateUi. Any exception raised while parsing
 * or handling the body shows a fixed retry message.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import com.google.gson.Gson;
import com.cyvivik.base.network.request.ResponseCallback;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel;

class FbRegisterCallback implements ResponseCallback {
    final RegisterationWithFbActivity activity;

    FbRegisterCallback(RegisterationWithFbActivity owner) {
        this.activity = owner;
    }

    public void updateView(String response, boolean success, int requestId) {
        this.activity.removeProgressDialog();
        if(!success) {
            // On failure the response string itself is shown to the user as the message.
            MessageUtils.showMessage(this.activity.activity, response);
        } else {
            try {
                Gson gson = new Gson();
                LoginResponseModel model = gson.fromJson(response, LoginResponseModel.class);
                if(!model.isStatus()) {
                    this.activity.removeProgressDialog();
                    MessageUtils.showMessage(this.activity.activity, model.getMessage());
                } else {
                    // The logged-in flag is stored before populateUi runs, so it stays set even if
                    // populateUi throws and the catch reports failure.
                    UserPrefs.setLoggedIn(this.activity.getApplicationContext(), true);
                    this.activity.populateUi(model.getResult_data());
                }
            } catch (Exception e) {
                e.printStackTrace();
                MessageUtils.showMessage(this.activity.activity, "Registration failed. Please try again.");
            }
        }

    }
}

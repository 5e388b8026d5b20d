/*
 * Handles the registration submit reply for RegisterationActivityFlow_B and reports how long
 * registration took, using the activity's initialTime as the shared start mark. The progress
 * dialog is dismissed first, and a failed request shows the raw response. A parsed
 * LoginResponseModel with false status shows the server message and sends a failure timing. A true
 * status stores the login flags, saves the user data, sends a success timing and opens the
 * user-type confirmation screen. Any exception along the way shows a generic retry message.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel;

class RegisterSubmitCallback implements UpdateViewListener {
    final RegisterationActivityFlow_B activity;

    RegisterSubmitCallback(RegisterationActivityFlow_B owner) {
        this.activity = owner;
    }

    public void updateView(String response, boolean success, int requestId) {
        this.activity.removeProgressDialog();
        if(!success) {
            MessageUtils.showMessage(this.activity.activity, response);
        } else {
            try {
                Gson gson = new Gson();
                LoginResponseModel model = gson.fromJson(response, LoginResponseModel.class);
                if(!model.isStatus()) {
                    this.activity.removeProgressDialog();
                    MessageUtils.showMessage(this.activity.activity, model.getMessage());
                    // Elapsed time is measured from initialTime, which is then reset to now so a
                    // retry is timed from this failure. For example, a start at 1,000 ms and a
                    // failure at 4,500 ms sends 3,500 ms labelled "Registration Failed:" followed
                    // by loginMode.
                    StatsUtils.sendTiming("Registration", System.currentTimeMillis() - this.activity.initialTime, "Registration Timing", "Registration Failed:" + this.activity.loginMode);
                    this.activity.initialTime = System.currentTimeMillis();
                } else {
                    // The user is marked logged in and not a guest before saveUserData runs.
                    UserPrefs.setLoggedIn(this.activity.getApplicationContext(), true);
                    UserPrefs.setGuestUserLogin(this.activity.getApplicationContext(), false);
                    this.activity.saveUserData(model);
                    StatsUtils.sendTiming("Registration", System.currentTimeMillis() - this.activity.initialTime, "Registration Timing", "Registration Success:" + this.activity.loginMode);
                    // On success initialTime is cleared to 0 rather than restarted, after the
                    // elapsed time has been sent.
                    this.activity.initialTime = 0L;
                    this.activity.startConfimUserTypeActivity();
                }
            } catch (Exception e) {
                e.printStackTrace();
                MessageUtils.showMessage(this.activity.activity, "Registration failed. Please try again.");
            }
        }

    }
}

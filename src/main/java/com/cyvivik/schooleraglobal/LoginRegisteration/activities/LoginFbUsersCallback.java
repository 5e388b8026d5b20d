/*
 * Graph user-list callback for LoginActivity that only logs the response and the user list at
 * error level. It does not touch the activity or any of its state.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import java.util.List;

class LoginFbUsersCallback implements Request.GraphUserListCallback {
    final LoginActivity activity;

    LoginFbUsersCallback(LoginActivity owner) {
        this.activity = owner;
    }

    public void onCompleted(List<GraphUser> users, Response response) {
        Log.e("response11", "response11" + response);
        Log.e("response12", "users" + users);
    }
}

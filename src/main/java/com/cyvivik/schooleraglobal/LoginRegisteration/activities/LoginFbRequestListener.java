/*
 * Receives the asynchronous Facebook profile request for LoginActivity. Each of the four error
 * callbacks only dismisses the progress dialog. onComplete parses the JSON body and writes name,
 * id, a picture address built from the id, and email into the activity's fields. It then sets
 * loginMode to "2" and calls validateEmail with it, so all those fields are assigned before
 * validateEmail runs.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.util.Log;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

class LoginFbRequestListener implements AsyncFacebookRunner.RequestListener {
    final LoginActivity activity;
    /**
     * Holds the last response body; only onComplete writes and reads it.
     */
    private String response;

    LoginFbRequestListener(LoginActivity owner) {
        this.activity = owner;
    }

    public void onIOException(IOException e, Object state) {
        this.activity.removeProgressDialog();
    }

    public void onFileNotFoundException(FileNotFoundException e, Object state) {
        this.activity.removeProgressDialog();
    }

    public void onMalformedURLException(MalformedURLException e, Object state) {
        this.activity.removeProgressDialog();
    }

    public void onFacebookError(FacebookError e, Object state) {
        this.activity.removeProgressDialog();
    }

    public void onComplete(String response, Object state) {
        Log.d("Profile", response);
        this.response = response;
        Log.e("response", "response" + response);

        try {
            // getString throws JSONException when a key is absent. For example, a profile without
            // "email" lands in the catch, which only dismisses the dialog, while name, id and
            // photo address keep the values just written.
            JSONObject JsonObject = new JSONObject(this.response);
            this.activity.name = JsonObject.getString("name");
            this.activity.fbUserid = JsonObject.getString("id");
            this.activity.personPhotoUrl = "https://graph.facebook.com/" + this.activity.fbUserid + "/picture";
            this.activity.email = JsonObject.getString("email");
            // loginMode is stored on the activity first and then passed to validateEmail.
            this.activity.loginMode = "2";
            this.activity.validateEmail(this.activity.loginMode);
        } catch (JSONException e) {
            this.activity.removeProgressDialog();
            e.printStackTrace();
        }

    }
}

package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

class TakeThroughFbProfileListener implements AsyncFacebookRunner.RequestListener {
    final TakeThroughActivity activity;
    private String profileResponse;

    TakeThroughFbProfileListener(TakeThroughActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onMalformedURLException(MalformedURLException e, Object state) {
        this.activity.removeProgressDialog();
    }

    @Override
    public void onIOException(IOException e, Object state) {
        this.activity.removeProgressDialog();
    }

    @Override
    public void onFileNotFoundException(FileNotFoundException e, Object state) {
        this.activity.removeProgressDialog();
    }

    @Override
    public void onFacebookError(FacebookError e, Object state) {
        this.activity.removeProgressDialog();
    }

    /**
     * Error callbacks only take the loading dialog down, so a failed profile fetch never reaches
     * isUserExist.
     */
    @Override
    public void onComplete(String response, Object state) {
        this.profileResponse = response;
        try {
            JSONObject json = new JSONObject(this.profileResponse);
            // getString throws on a missing key, such as an absent email: isUserExist is skipped
            // while fields set earlier stay set, and the catch takes the loading dialog down.
            this.activity.name = json.getString("name");
            this.activity.fbUserid = json.getString("id");
            // The photo URL is built from the id, asking for a 60 by 60 picture.
            this.activity.personPhotoUrl = "https://graph.facebook.com/" + this.activity.fbUserid + "/picture?width=60&height=60";
            this.activity.email = json.getString("email");
            this.activity.loginMode = "2";
            this.activity.isUserExist(this.activity.email, this.activity.loginMode);
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.removeProgressDialog();
        }
    }
}

// Stand-in for the Facebook SDK 3.x legacy API: com.facebook.android.Facebook.
// authorize signs in the user named by the settings (see com.facebook.SignInSetting:
// signin.facebook.id, .name, .email): the listener's onComplete gets the session values;
// without the settings it gets onCancel, as when the user backs out. The answer arrives on the
// main thread. No log-in activity is started, so authorizeCallback has nothing to take.
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.SignInSetting;

public class Facebook {

    private final String appId;
    private String accessToken;

    public Facebook(String appId) {
        this.appId = appId;
    }

    public boolean isSessionValid() {
        return accessToken != null;
    }

    public void authorize(Activity activity, String[] permissions, final DialogListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (SignInSetting.hasUser()) {
                    accessToken = "local-" + System.getProperty(SignInSetting.ID);
                    Bundle values = new Bundle();
                    values.putString("access_token", accessToken);
                    values.putString("expires_in", "0");
                    listener.onComplete(values);
                } else {
                    accessToken = null;
                    listener.onCancel();
                }
            }
        });
    }

    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }
}

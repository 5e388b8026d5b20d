// Stand-in for the Facebook SDK 3.x legacy API: com.facebook.android.AsyncFacebookRunner.
// request(graphPath, listener) is answered locally: with a valid session, "me" gives the user
// named by the settings (see com.facebook.SignInSetting) as JSON and any other path an empty
// list; without one the listener gets a FacebookError. Answers arrive on the main thread.
package com.facebook.android;

import android.os.Handler;
import android.os.Looper;

import com.facebook.SignInSetting;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {

    private final Facebook facebook;

    public AsyncFacebookRunner(Facebook facebook) {
        this.facebook = facebook;
    }

    public void request(final String graphPath, final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!facebook.isSessionValid() || !SignInSetting.hasUser()) {
                    listener.onFacebookError(new FacebookError("An active access token must be used"), null);
                } else if ("me".equals(graphPath)) {
                    listener.onComplete(SignInSetting.profile().toString(), null);
                } else {
                    listener.onComplete("{\"data\":[]}", null);
                }
            }
        });
    }

    public interface RequestListener {
        void onComplete(String response, Object state);

        void onIOException(IOException e, Object state);

        void onFileNotFoundException(FileNotFoundException e, Object state);

        void onMalformedURLException(MalformedURLException e, Object state);

        void onFacebookError(FacebookError e, Object state);
    }
}

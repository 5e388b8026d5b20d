// Stand-in for the Facebook SDK 3.x: com.facebook.Session (with OpenRequest and StatusCallback).
// openForRead signs in the user named by the settings (see SignInSetting: signin.facebook.id,
// .name, .email): the callback hears OPENED; without the settings it hears CLOSED_LOGIN_FAILED
// with a "User canceled log in." exception, as when the user backs out. Callbacks arrive on the
// main thread. No log-in activity is started, so onActivityResult has nothing to take.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class Session {

    private static Session activeSession;

    private SessionState state = SessionState.CREATED;

    public Session(Context context) {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public final boolean isOpened() {
        return state.isOpened();
    }

    public final void openForRead(final OpenRequest request) {
        state = SessionState.OPENING;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Exception exception = null;
                if (SignInSetting.hasUser()) {
                    state = SessionState.OPENED;
                } else {
                    state = SessionState.CLOSED_LOGIN_FAILED;
                    exception = new FacebookException("User canceled log in.");
                }
                if (request.callback != null) {
                    request.callback.call(Session.this, state, exception);
                }
            }
        });
    }

    public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class OpenRequest {
        private StatusCallback callback;
        private List<String> permissions;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }
}

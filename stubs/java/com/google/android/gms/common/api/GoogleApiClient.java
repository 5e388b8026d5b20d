// Stand-in for Google Play services: com.google.android.gms.common.api.GoogleApiClient, used for
// Google+ sign-in.
//
// Setting (system properties): signin.google.id, signin.google.name, signin.google.email and
// optionally signin.google.photo name the Google user. With signin.google.id set, the account
// chooser (ConnectionResult.startResolutionForResult) picks that user and connect() then
// succeeds; without it the chooser reports that the user cancelled. Until an account is chosen,
// connect() fails with SIGN_IN_REQUIRED. Callbacks arrive on the main thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public static final String SETTING_ID = "signin.google.id";
    public static final String SETTING_NAME = "signin.google.name";
    public static final String SETTING_EMAIL = "signin.google.email";
    public static final String SETTING_PHOTO = "signin.google.photo";

    /** The account chosen on this device (process-wide, like the device's default account). */
    private static boolean accountChosen;

    private final List<ConnectionCallbacks> connectionCallbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;
    private boolean connecting;

    GoogleApiClient(List<ConnectionCallbacks> callbacks, List<OnConnectionFailedListener> failedListeners) {
        this.connectionCallbacks = callbacks;
        this.failedListeners = failedListeners;
    }

    /** The account chooser: picks the user that the setting names; false when none is named. */
    public static boolean chooseAccount() {
        String id = System.getProperty(SETTING_ID);
        accountChosen = id != null && !id.isEmpty();
        return accountChosen;
    }

    /** Forgets the chosen account (clearDefaultAccount / revokeAccess). */
    public static void clearAccount() {
        accountChosen = false;
    }

    /** The signed-in user's value for a setting, or null while not connected. */
    public String signedInValue(String setting) {
        return connected ? System.getProperty(setting) : null;
    }

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                connecting = false;
                if (accountChosen) {
                    connected = true;
                    for (ConnectionCallbacks callback : new ArrayList<ConnectionCallbacks>(connectionCallbacks)) {
                        callback.onConnected(null);
                    }
                } else {
                    ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED);
                    for (OnConnectionFailedListener listener : new ArrayList<OnConnectionFailedListener>(failedListeners)) {
                        listener.onConnectionFailed(result);
                    }
                }
            }
        });
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public interface ConnectionCallbacks {
        void onConnected(android.os.Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(callbacks, failedListeners);
        }
    }
}

/*
 * Wraps a GoogleApiClient for Google Plus sign-in. The constructor builds the client with this
 * object as both its connection callback and its failure listener, connect() starts it, and
 * onConnected passes the client to the listener. Each failed connection stores its
 * ConnectionResult. A resolvable failure opens the resolution screen (request code 501) only when
 * shouldResolve is set and no resolution is pending, and handleActivityResult reconnects when that
 * screen returns OK. Sign-out revokes access and reconnects through GooglePlusSignOutCallback.
 * checkPlayServices needs the activity to be a BaseActivity.
 */
package com.cyvivik.base.googleplus;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.cyvivik.base.ui.BaseActivity;

public class GooglePlusConnection implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Last failure reported to onConnectionFailed. It is null until a connection fails, and
     * checkPlayServices and startResolution use it again.
     */
    private ConnectionResult connectionResult;
    private GoogleApiClientListener listener;
    private Activity activity;
    /**
     * True while a resolution started by startResolution is pending, so later failures don't start
     * another; handleActivityResult clears it.
     */
    private boolean resolvingError;
    /**
     * Package-visible so GooglePlusSignOutCallback can reconnect it.
     */
    GoogleApiClient client;

    /**
     * The caller sets this to allow one resolution attempt on the next resolvable failure. It is
     * cleared on connect or once a resolution starts.
     */
    public boolean shouldResolve;

    public GooglePlusConnection(Activity activity,
                                GoogleApiClientListener listener) {
        this.listener = listener;
        this.activity = activity;
        client = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
                .build();
    }

    public void connect() {
        client.connect();
    }

    /**
     * Revokes before resetting; both steps do nothing unless client.isConnected() is true.
     */
    public void signOut() {
        revokeAccess();
        resetConnection();
    }

    /**
     * A result other than ConnectionResult.SUCCESS (0) only removes the BaseActivity's progress
     * dialog. Otherwise the stored failure's resolution is started again, if there is one, and
     * resolvingError is left unchanged.
     */
    public void checkPlayServices() {
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (result != 0)
            ((BaseActivity) activity).removeProgressDialog();
        else {
            try {
                if (connectionResult != null) {
                    connectionResult.startResolutionForResult(activity, 501);
                }
            } catch (IntentSender.SendIntentException e) {
                // If the resolution intent can't be sent, it falls back to a plain reconnect.
                client.connect();
            }
        }
    }

    /**
     * Clears the default account before disconnecting, so the reconnect that follows has no
     * account chosen from before.
     */
    public void resetConnection() {
        if (client.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(client);
            client.disconnect();
            client.connect();
        }
    }

    /**
     * revokeAccessAndDisconnect also disconnects; the reconnect comes later, in
     * GooglePlusSignOutCallback, when the result arrives.
     */
    public void revokeAccess() {
        if (client.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(client);
            Plus.AccountApi.revokeAccessAndDisconnect(client).setResultCallback(
                    new GooglePlusSignOutCallback(this));
        }
    }

    public void handleActivityResult(Activity activity,
                                     int requestCode, int responseCode, Intent intent) {

        // Any request code is treated alike; the pending resolution ends whatever the result, so
        // later failures may resolve again.
        resolvingError = false;
        if (responseCode == Activity.RESULT_OK) {
            // Connects only when the client is neither connected nor connecting, so connect is not
            // called twice.
            if (!client.isConnected() && !client.isConnecting()) {
                resolvingError = false;
                client.connect();
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        shouldResolve = false;
        listener.getGoogleApiClient(client);

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Stored for every failure, resolvable or not, so checkPlayServices can try it again
        // later.
        connectionResult = result;
        if (!result.hasResolution()) {
            // An error that can't be resolved shows the Play services error dialog, except while
            // the activity is finishing.
            if (!activity.isFinishing()) {
                GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(),
                        activity, 0).show();
            }
        } else {
            // shouldResolve is used up before the resolution starts, so one request leads to at
            // most one attempt.
            if (!resolvingError) {
                this.connectionResult = result;
                if (shouldResolve) {
                    shouldResolve = false;
                    startResolution();
                }
            }
        }
    }

    /**
     * resolvingError is set before the launch so a failure arriving in the meantime starts no
     * second resolution. If sending fails, the flag is reset and a new connect is tried.
     */
    private void startResolution() {
        if (connectionResult.hasResolution()) {
            try {
                resolvingError = true;
                connectionResult.startResolutionForResult(activity, 501);
            } catch (IntentSender.SendIntentException e) {
                resolvingError = false;
                client.connect();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        client.connect();
    }

}

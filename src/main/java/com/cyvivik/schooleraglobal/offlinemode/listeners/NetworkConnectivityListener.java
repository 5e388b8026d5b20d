/*
 * Passes connectivity broadcasts to one listener. registerListener stores the listener and
 * registers the receiver, and stopListening unregisters it later. Each broadcast is checked with
 * NetworkUtils and becomes onConnectionOn or onConnectionOff.
 */
package com.cyvivik.schooleraglobal.offlinemode.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.cyvivik.base.utils.NetworkUtils;

/**
 * Watches the system's connectivity broadcasts and tells one NetworkChangeListener whether the
 * network is now connected.
 */
public class NetworkConnectivityListener extends BroadcastReceiver {

    private final Context context;
    private NetworkChangeListener listener;

    public NetworkConnectivityListener(Context context) {
        this.context = context;
    }

    public void registerListener(NetworkChangeListener listener) {
        this.listener = listener;
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stopListening() {
        // Android throws IllegalArgumentException when unregistering a receiver that isn't
        // registered, so call this once, after registerListener.
        context.unregisterReceiver(this);
        listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Drops any broadcast that is handled while no listener is set.
        if (listener == null) {
            return;
        }
        if (NetworkUtils.isNetworkAvailable(context)) {
            listener.onConnectionOn();
        } else {
            listener.onConnectionOff();
        }
    }
}

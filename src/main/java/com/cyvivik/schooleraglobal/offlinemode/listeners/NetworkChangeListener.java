package com.cyvivik.schooleraglobal.offlinemode.listeners;

/**
 * Told by NetworkConnectivityListener when the device gains or loses its network connection.
 */
public interface NetworkChangeListener {
    void onConnectionOn();

    void onConnectionOff();
}

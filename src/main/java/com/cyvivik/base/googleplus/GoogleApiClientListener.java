/*
 * Gets the Google API client after it has connected.
 */
package com.cyvivik.base.googleplus;

import com.google.android.gms.common.api.GoogleApiClient;

public interface GoogleApiClientListener {
    public void getGoogleApiClient(GoogleApiClient client);
}

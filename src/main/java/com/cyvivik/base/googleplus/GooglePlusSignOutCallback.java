/*
 * Runs when revoking access completes and reconnects the owning connection's client whatever the
 * status, so sign-out ends with a new connection attempt.
 */
package com.cyvivik.base.googleplus;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

class GooglePlusSignOutCallback implements ResultCallback<Status> {

	final GooglePlusConnection connection;

	GooglePlusSignOutCallback(GooglePlusConnection connection) {
		this.connection = connection;
	}

	@Override
	public void onResult(Status status) {
		connection.client.connect();
	}

}

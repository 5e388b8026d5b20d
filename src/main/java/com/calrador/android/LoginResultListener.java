package com.calrador.android;

import com.calrador.android.model.ServerCallResponse;

/**
 * Receives the reply of an OTP request; null when the server could not be reached.
 */
public interface LoginResultListener {

	void onCheckUserResponse(ServerCallResponse response);
}

/*
 * Posts the given name-value pairs to the wallet server on a background thread while an
 * indeterminate progress dialog shows. It then hands the parsed reply, or null when none came
 * back, to the listener on the main thread.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.apache.http.message.BasicNameValuePair;

/**
 * Asks the wallet server to send an OTP and hands the parsed reply to the listener.
 */
class GetOtpTask extends AsyncTask<BasicNameValuePair, Void, String> {

	private final Activity activity;
	private final LoginResultListener listener;
	private ProgressDialog progressDialog;

	GetOtpTask(Activity activity, LoginResultListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(activity, "", "Sending OTP..", true);
	}

	@Override
	protected String doInBackground(BasicNameValuePair... params) {
		return ServerApi.postRequest(WalletRequestFragment.mode, params);
	}

	@Override
	protected void onPostExecute(String response) {
		// The dialog may no longer be showing by now, so it is dismissed only when it still is.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// The listener is called even when the request failed, with null, so it can report the
		// error itself.
		listener.onCheckUserResponse(response == null ? null : ServerApi.parseResponse(response));
	}
}

/*
 * Posts the merchant parameters for validation in the background, then decides on the UI thread
 * whether the wallet flow goes on. A null reply means no connection, and the flow shows an alert
 * whose OK ends it. A parsed status code of 0 saves the returned request id and calls the
 * fragment's checkUser; any other code is reported through showMessage. The progress dialog lives
 * in this task's own field, unlike ChecksumFetchTask, which uses the fragment's.
 */
package com.calrador.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

class ValidateParamsTask extends AsyncTask<BasicNameValuePair, Void, String> {

	ProgressDialog				progressDialog;
	final WalletRequestFragment	owner;

	ValidateParamsTask(final WalletRequestFragment owner) {
		this.owner = owner;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(owner.activity, "", "Processing your request...", true);
		progressDialog.show();
	}

	@Override
	protected void onPostExecute(final String serverData) {
		handleValidationResponse(serverData);
	}

	protected void handleValidationResponse(String serverData) {

		// dismiss dialog
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if (null == serverData) {
			// The default response is assigned before the alert is built. If building or showing
			// the alert throws, the parse below still gets a non-null string.
			serverData = Constants.DEFAULT_SERVER_RESPONSE;
			try {
				final AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
				builder.setMessage("Please check your internet connection")
				       .setCancelable(false)
				       .setIcon(android.R.drawable.ic_dialog_alert)
				       .setTitle("Error!")
				       .setPositiveButton("OK", new ValidateInternetErrorListener(this));
				final AlertDialog alert = builder.create();
				alert.show();
				return;
			} catch (final Exception e) {
				e.printStackTrace();
			}
		} // if

		// Parse Response
		final ServerCallResponse responseParams = ServerApi.parseResponse(serverData);

		if ("0".equalsIgnoreCase(responseParams.getStatuscode())) {

			// The request id is saved before checkUser starts the next request.
			CommonUtils.saveRequestId(responseParams.getBody().getRequestid(),owner.activity);

			// Now Check User Call
			owner.checkUser();
		} else {

			final String code = responseParams.getStatuscode();
			final String message = responseParams.getBody().getStatusmessage();

			// Passing isValidation as true hands the server code and message straight to
			// setErrorResult instead of showing an alert.
			owner.showMessage(code, message, true);

		}

	}

	@Override
	protected String doInBackground(final BasicNameValuePair... params) {
		return sendRequest(params);
	}

	protected String sendRequest(final BasicNameValuePair... params) {
		// Uses the static mode that onCreate read from the launch intent.
		return ServerApi.postRequest(WalletRequestFragment.mode, params);
	}
}

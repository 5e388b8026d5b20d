/*
 * Posts OTP verification parameters through ServerApi in the background, using
 * WalletRequestFragment.mode, while a progress dialog is shown. On the UI thread the response is
 * parsed and takes one of three paths. Status "0" forwards RESULT_OK with the email, token, wallet
 * balance and converted flag. A retry answer clears the OTP entry for another attempt. Anything
 * else forwards RESULT_CANCELED with the fragment's original intent.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.EditText;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

class OtpVerifyTask extends AsyncTask {
	final OtpFragment fragment;

	OtpVerifyTask(OtpFragment otpFragment) {

		this.fragment = otpFragment;
	}

	@Override
	protected Object doInBackground(Object... args) {
		return postRequest((BasicNameValuePair[]) args);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleServerResponse((String) result);
	}

	ProgressDialog progressDialog;

	@Override
	protected void onPreExecute() {
		// Opened before the request runs and dismissed first in handleServerResponse.
		progressDialog = ProgressDialog.show(fragment.activity, "", "Processing your request...", true);
		progressDialog.show();
	}

	protected void handleServerResponse(String result) {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		// A null response shows an error dialog and stops. Only if showing it fails does
		// DEFAULT_SERVER_RESPONSE get parsed below.
		if (result == null) {
			result = Constants.DEFAULT_SERVER_RESPONSE;
			try {
				ServerApi.createErrorDialog(fragment.activity).show();
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		ServerCallResponse serverCallResponse = ServerApi.parseResponse(result);

		// Status "0" means success. The login flow returns the registered email, while the decline
		// flow returns the intent email plus extraData "true".
		if ("0".equalsIgnoreCase(serverCallResponse.getStatuscode())) {
			Intent intent = new Intent();
			if (fragment.loginFlow) 
				intent.putExtra("email", fragment.registeredEmail);
			else{
				intent.putExtra("email", fragment.email);
				intent.putExtra("extraData", "true");
			}
			intent.putExtra("token", serverCallResponse.getBody().getToken());
			intent.putExtra("walletBalance", serverCallResponse.getBody()
					.getWalletBalance());
			intent.putExtra("converted", serverCallResponse.getBody()
					.getIsSemiClosed());
			fragment.forwardResult(Activity.RESULT_OK, intent);
		} else if ("yes".equalsIgnoreCase(serverCallResponse.getBody()
				.getRetryOtp())) {
			DialogHelper.showAlert(fragment.activity, "Invalid OTP", "Please enter correct OTP.", "");
			EditText editText = (EditText) fragment.getView().findViewById(
					PaymentViewIds.edit_case3_otp);
			if (editText != null)
				editText.setText("");
			fragment.flipper.setDisplayedChild(1);
		} else {
			// Any other failure cancels and hands back the intent the fragment was given.
			fragment.forwardResult(Activity.RESULT_CANCELED, fragment.intent);
		}

	}

	protected String postRequest(BasicNameValuePair... nameValuePair) {
		return ServerApi.postRequest(WalletRequestFragment.mode,
				nameValuePair);
	}

}

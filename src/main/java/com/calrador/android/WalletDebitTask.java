/*
 * Posts the wallet debit request for the WalletDebitConfirmation screen and forwards the outcome
 * to WalletResponseHandler. A progress dialog is shown on the confirmation activity while the
 * request runs. A null reply shows ServerApi's error dialog instead. Otherwise the parsed reply
 * fills txnStatus, statuscode, paymentStatusMsg and, on success, walletBalance in the
 * confirmation's intent; that intent is then started and the confirmation finished.
 */
package com.calrador.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

class WalletDebitTask extends AsyncTask<BasicNameValuePair, Void, String> {

	ProgressDialog		progressDialog;
	final WalletDebitConfirmation	confirmation;

	WalletDebitTask(final WalletDebitConfirmation confirmation) {
		this.confirmation = confirmation;
	}

	@Override
	protected void onPreExecute() {

		progressDialog = ProgressDialog.show(confirmation, "",
						"Processing your request...", true);
		progressDialog.show();
	}

	@Override
	protected void onPostExecute(final String serverData) {
		showResult(serverData);
	}

	protected void showResult(String serverData) {

		// dismiss dialog
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if (null == serverData) {

			// The fallback response is assigned first, so a failure to build or show the error
			// dialog still lets parsing continue below.
			serverData = Constants.DEFAULT_SERVER_RESPONSE;
			try {
				ServerApi.createErrorDialog(confirmation).show();
				return;
			} catch (final Exception e) {
				e.printStackTrace();
			}
		} // if

		// get Server Response
		final ServerCallResponse responseParams = ServerApi.parseResponse(serverData);

		if ("0".equalsIgnoreCase(responseParams.getStatuscode())) {
			confirmation.intent.putExtra("txnStatus", "SUCCESS");
			confirmation.intent.putExtra("walletBalance", responseParams.getBody().getWalletBalance());
		} else {
			// On failure txnStatus carries the raw status code instead of SUCCESS. A reply with
			// code 12, for example, puts 12 in both txnStatus and statuscode.
			confirmation.intent.putExtra("txnStatus", responseParams.getStatuscode());
		}

		confirmation.intent.putExtra("statuscode", responseParams.getStatuscode());

		String statusMessage = responseParams.getBody().getStatusmessage();

		if (CommonUtils.isNotEmpty(statusMessage)) {
			confirmation.intent.putExtra("paymentStatusMsg", statusMessage);
		} else {
			// An empty or missing server message becomes 'Payment Failed', whatever the status
			// code.
			confirmation.intent.putExtra("paymentStatusMsg", "Payment Failed");
		}

		// Finish
		confirmation.intent.setClass(confirmation.getBaseContext(), WalletResponseHandler.class);
		// The confirmation's own intent, with all its original extras, is retargeted and started.
		// finish then closes the confirmation screen.
		confirmation.startActivity(confirmation.intent);

		confirmation.finish();
	}

	@Override
	protected String doInBackground(final BasicNameValuePair... params) {
		return sendRequest(params);
	}

	protected String sendRequest(final BasicNameValuePair... params) {
		return ServerApi.postRequest(confirmation.mode, params);
	}
}

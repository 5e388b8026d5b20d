package com.calrador.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

/**
 * Posts the check-user request and branches on the reply. Status 0 continues. Login cases 2 and 5
 * request an OTP, cases 3 and 4 open the account screens, and anything else is reported.
 */
class WalletRequestCheckUserTask extends AsyncTask<BasicNameValuePair, Void, String> {

	final WalletRequestFragment	owner;

	WalletRequestCheckUserTask(final WalletRequestFragment owner) {
		this.owner = owner;
	}

	@Override
	protected void onPreExecute() {
		owner.progressDialog = ProgressDialog.show(owner.activity, "", "Processing your request...", true);
		owner.progressDialog.show();
	}

	@Override
	protected void onPostExecute(final String serverData) {
		handleCheckUserResponse(serverData);
	}

	protected void handleCheckUserResponse(String serverData) {

		// dismiss dialog
		if ((owner.progressDialog != null) && owner.progressDialog.isShowing()) {
			owner.progressDialog.dismiss();
		}

		if (null == serverData) {

			serverData = Constants.DEFAULT_SERVER_RESPONSE;
			try {
				final AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
				builder.setMessage("Please check your internet connection")
						.setCancelable(false)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("Error!")
						.setPositiveButton("OK", new CheckUserInternetErrorListener(this));
				final AlertDialog alert = builder.create();
				alert.show();
				return;
			} catch (final Exception e) {
				e.printStackTrace();
			}
		} // if

		// Parse Response
		final ServerCallResponse responseParams = ServerApi.parseResponse(serverData);

		// Login cases are examined only when the status is not 0.
		if ("0".equalsIgnoreCase(responseParams.getStatuscode())) {

			WalletRequestFragment.walletBalance = responseParams.getBody().getWalletBalance();

			String iscash2cash = responseParams.getBody().getIsSemiClosed();

			// Login case 1 forces "yes", which skips the upgrade dialog, and saves the returned
			// token for the current email.
			if ("1".equalsIgnoreCase(responseParams.getBody().getLoginCase())) {
				// Wallet Created Case

				owner.walletCreated = true;
				iscash2cash = "yes";

				// Save Token
				CommonUtils.saveLogin(WalletRequestFragment.email, responseParams.getBody().getToken(), owner.activity);
			}

			owner.showUpgradePrompt(iscash2cash);

		} else if ("2".equalsIgnoreCase(responseParams.getBody().getLoginCase()) || "5".equalsIgnoreCase(responseParams.getBody().getLoginCase())) {
			// Update Balance to 0, User need to login for new wallet balance
			if ("2".equalsIgnoreCase(responseParams.getBody().getLoginCase())) {
				// Take email from the response
				WalletRequestFragment.email = responseParams.getBody().getEmail();
				owner.intent.putExtra("email", WalletRequestFragment.email);
			}

			WalletRequestFragment.walletBalance = "0";

			// The OTP is requested for the current email. For case 2, that is the email from the
			// reply.
			new GetOtpTask(owner.activity, owner).execute(new BasicNameValuePair("action", "getotp"), new BasicNameValuePair("email", WalletRequestFragment.email));
		} else if ("3".equalsIgnoreCase(responseParams.getBody().getLoginCase())) {

			// Case 3: the email belongs to another account, given as email~cell. The buyer proves
			// the cell with an OTP and then logs into that account or opens a new one.
			WalletRequestFragment.walletBalance = "0";

			// {email}~{cell}
			final Intent loginIntent = new Intent(owner.intent);
			loginIntent.putExtra("extraData", responseParams.getBody().getAccountDetails());
			owner.flowListener.case3Login(loginIntent);
		} else if ("4".equalsIgnoreCase(responseParams.getBody().getLoginCase())) {
			// Case 4 carries two accounts; the buyer picks the one to pay with.
			WalletRequestFragment.walletBalance = "0";

			// {email}~{cell}#{semi-closed-email}~{semi-closed-cell}
			final Intent selectIntent = new Intent(owner.intent);
			selectIntent.putExtra("extraData", responseParams.getBody().getAccountDetails());
			owner.flowListener.case4Login(selectIntent);
		} else {
			// Report the error
			final String statusMessage = responseParams.getBody().getStatusmessage();
			final String code = responseParams.getStatuscode();

			// An empty server message falls back to error 60 with a fixed text.
			if (CommonUtils.isNotEmpty(statusMessage)) {
				owner.showMessage(code, statusMessage, true);
			} else {
				owner.showMessage("60", "User Authentication Failed", true);
			}
		}
	}

	@Override
	protected String doInBackground(final BasicNameValuePair... params) {
		return sendRequest(params);
	}

	protected String sendRequest(final BasicNameValuePair... params) {
		return ServerApi.postRequest(WalletRequestFragment.mode, params);
	}
}

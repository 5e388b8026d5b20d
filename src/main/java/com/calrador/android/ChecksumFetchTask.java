/*
 * Fetches a checksum from the server before wallet validation starts, and shows a progress dialog
 * while it runs. doInBackground builds a query URL from CalraDorRequestHandler statics, the device
 * IP and WalletRequestFragment.merchantId, and CommonUtils.fetchChecksum returns a string array.
 * Back on the UI thread, handleChecksumResult dismisses the dialog held by the owning fragment. A
 * SUCCESS status then starts ValidateParamsTask; any other status reports error code 1 through the
 * fragment's intent.
 */
package com.calrador.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.apache.http.message.BasicNameValuePair;

class ChecksumFetchTask extends AsyncTask<String, Void, String[]> {

	final WalletRequestFragment	owner;

	ChecksumFetchTask(final WalletRequestFragment owner) {
		this.owner = owner;
	}

	@Override
	protected void onPreExecute() {
		// The dialog is stored on the fragment so handleChecksumResult can dismiss it later. The
		// final true makes it indeterminate.
		owner.progressDialog = ProgressDialog.show(owner.activity, "", "Connecting to server...", true);
	}

	@Override
	protected void onPostExecute(final String[] result) {
		handleChecksumResult(result);
	}

	@Override
	protected String[] doInBackground(final String... params) {
		return fetchChecksumUrl(params);
	}

	protected String[] fetchChecksumUrl(final String... params) {
		// Order id, amount, currency and response URL come from CalraDorRequestHandler statics,
		// not from this fragment's amount and orderId fields.
		String fetchedOrderId = CalraDorRequestHandler.orderid;
		
		String orderAmount = CalraDorRequestHandler.amount;
		String ipAdd = CardEncryptor.getIpAddress();
		String tmpOrderId = fetchedOrderId;
		String uCid = PaymentUiHelper.getQueryStringSuffix();
		
		String typeName = "wallet";
		String currencyCode = CalraDorRequestHandler.currency;
		String pgResUrl = CalraDorRequestHandler.encodedPgResponseUrl;
		
		// The query carries amount, ipAddr, orderid and mid, then the getQueryStringSuffix text
		// appended directly after mid, then pgName=wallet, currency and pgResponseUrl.
		String url = CalraDorRequestHandler.checksumUrl+"?amount="+orderAmount+"&ipAddr="+ipAdd+"&orderid="+tmpOrderId+"&mid="+WalletRequestFragment.merchantId+uCid+"&pgName="+typeName+"&"+"currency"+"="+currencyCode+"&"+"pgResponseUrl"+"="+pgResUrl;
		
		return CommonUtils.fetchChecksum(url, owner.activity);
	}

	protected void handleChecksumResult(String[] result) {

		// dismiss dialog
		if ((owner.progressDialog != null) && owner.progressDialog.isShowing()) {
			owner.progressDialog.dismiss();
		}

		// result[0] holds the status and is compared to SUCCESS case-insensitively. For any other
		// status, result[2] is read as the error text.
		final String status = result[0];
		if (status.equalsIgnoreCase("SUCCESS")) {		
	
			try {
				// Validation posts the mode, merchant name, redirect URL and the validatesdkparams
				// action. Its reply handler continues to the fragment's checkUser.
				new ValidateParamsTask(owner).execute(new BasicNameValuePair(
						"mode", WalletRequestFragment.mode), new BasicNameValuePair(
						"merchantname", WalletRequestFragment.merchantName),
						new BasicNameValuePair("redirecturl",
								WalletRequestFragment.redirectUrl), new BasicNameValuePair(
								"action", "validatesdkparams"));
			} catch (final Exception e) {
				e.printStackTrace();
			}
			
		} else {
			
			String errMsg = result[2];
			if (errMsg != null && errMsg.contains(":")) {

				String[] split = errMsg.split(":");
				// Keeps only the text after the first colon, with newlines removed, so 'E12: Bad
				// amount\n' gives ' Bad amount'. For 'E12:', split drops the empty tail and leaves
				// length 1, so the whole message is kept.
				String returnMsg = split.length > 1 ? split[1].replace("\n", "") : errMsg;
				CommonUtils.setErrorResult(owner.intent, "1", returnMsg, owner.activity);

			} else {
				CommonUtils.setErrorResult(owner.intent, "1", errMsg, owner.activity);
			}
		}

	}
}

/*
 * Activity without a layout that takes over the launching intent's payment outcome. Unless
 * restoreState reports a restored instance, it copies the intent and passes the statuscode and
 * paymentStatusMsg extras to CommonUtils.setErrorResult.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

/**
 * Activity without a layout that passes the intent's status code and message on to
 * setErrorResult.
 */
public class WalletResponseHandler extends Activity {

	Intent intent;
	String debitWallet = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored instance skips all handling.
		if (PaymentUiHelper.restoreState(savedInstanceState, this)) {
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The handling works on a copy of the launching intent.
		intent = new Intent(getIntent());
		debitWallet = intent.getStringExtra("debitWallet");
		String status = "Payment Status";
		String msg = intent.getStringExtra("paymentStatusMsg");
		String code = intent.getStringExtra("statuscode");
		handleResponse(status, msg, code);
	}

	private void handleResponse(String status, String msg, String statuscode) {
		CommonUtils.setErrorResult(intent, statuscode, msg, this);
	}
}

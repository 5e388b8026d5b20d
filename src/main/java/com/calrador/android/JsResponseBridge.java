package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

/**
 * Script interface "ResponseViewer" of the gateway page: the page's response page calls
 * processResponse with the status code ("0" is paid) and message. A wallet top-up that went
 * through continues to the wallet debit; anything else ends the payment with that status. A
 * response that arrives while the page is in the background waits until it is resumed.
 */
class JsResponseBridge {

	private final PGWebView webView;
	private final Activity activity;

	JsResponseBridge(PGWebView webView, Activity activity) {
		this.webView = webView;
		this.activity = activity;
	}

	@JavascriptInterface
	public void processResponse(final String statusCode, final String statusMessage) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Runnable task = new ResponseTask(statusCode, statusMessage);
				if (webView.mIsRunning) {
					task.run();
				} else {
					webView.waitingTask = task;
				}
			}
		});
	}

	private class ResponseTask implements Runnable {
		private final String statusCode;
		private final String statusMessage;

		ResponseTask(String statusCode, String statusMessage) {
			this.statusCode = statusCode;
			this.statusMessage = statusMessage;
		}

		@Override
		public void run() {
			webView.waitingTask = null;
			webView.txnStatus = statusCode;
			boolean paid = "0".equals(statusCode);
			Intent result = new Intent(webView.getIntent());
			if (paid && PaymentOptionsSelector.isWallet
					&& String.valueOf(true).equalsIgnoreCase(WalletRequestFragment.debitWallet)) {
				double balance = parse(result.getStringExtra("walletBalance")) + parse(result.getStringExtra("pgAmount"));
				WalletRequestFragment.walletBalance = String.valueOf(balance);
				result.putExtra("walletBalance", WalletRequestFragment.walletBalance);
				result.putExtra("extraData", "Rs. " + result.getStringExtra("pgAmount") + " added to your wallet.");
				result.setClass(activity, WalletDebitConfirmation.class);
			} else {
				result.putExtra("statuscode", statusCode);
				result.putExtra("txnStatus", statusCode);
				result.putExtra("paymentStatusMsg", CommonUtils.isNotEmpty(statusMessage) ? statusMessage : "Payment Failed");
				result.setClass(activity, WalletResponseHandler.class);
			}
			webView.showMessage("Payment Status", statusMessage, result);
		}
	}

	private static double parse(String amount) {
		try {
			return Double.parseDouble(amount);
		} catch (Exception e) {
			return 0;
		}
	}
}

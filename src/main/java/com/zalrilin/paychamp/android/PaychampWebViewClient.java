/*
 * Drives the payment dialog from WebView events. Page starts and finishes toggle the progress
 * dialog and reveal the close button, and a load error reaches the callback as a DialogError. A
 * navigation to the return path is intercepted, and JwtDecoder turns its token into a
 * TransactionResponse, or a CCBError if it cannot be decoded. After an error or a return, the
 * dialog is dismissed.
 */
package com.zalrilin.paychamp.android;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrilin.paychamp.util.TransactionResponse;

import org.json.JSONObject;

/**
 * Shows progress while the payment page loads and watches for the redirect to the return path.
 * Its token carries the transaction result, which goes to the callback before the dialog closes.
 */
class PaychampWebViewClient extends WebViewClient {

	final PaychampDialog dialog;

	PaychampWebViewClient(PaychampDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);
		// Any other URL returns false, so the WebView loads it itself. Only the path ending is
		// compared.
		if (uri.getPath() == null || !uri.getPath().endsWith(Paychamp.RETURN_PATH)) {
			return false;
		}
		JSONObject data = JwtDecoder.decodeData(uri.getQueryParameter("token"));
		if (data == null) {
			dialog.callback.onCCBError(new CCBError("Unreadable transaction result"));
		} else {
			// A status that does not parse as an integer becomes -1, which is non-zero and so
			// reads as a failure.
			int status;
			try {
				status = Integer.parseInt(JwtDecoder.getString(data, "status"));
			} catch (NumberFormatException e) {
				status = -1;
			}
			dialog.callback.onComplete(new TransactionResponse(JwtDecoder.getString(data, "transactionId"), status,
					JwtDecoder.getString(data, "accountId"), JwtDecoder.getString(data, "itemDescription"),
					JwtDecoder.getString(data, "price"), JwtDecoder.getString(data, "currency"),
					JwtDecoder.getString(data, "contentType"), JwtDecoder.getString(data, "time"),
					JwtDecoder.getString(data, "operator"), JwtDecoder.getString(data, "txnid")));
		}
		dialog.dismiss();
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Checking the payment dialog first keeps the progress dialog from appearing once the
		// payment dialog has closed.
		if (dialog.isShowing() && !dialog.progressDialog.isShowing()) {
			dialog.progressDialog.show();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (dialog.progressDialog.isShowing()) {
			dialog.progressDialog.dismiss();
		}
		dialog.closeButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		dialog.callback.onError(new DialogError(description, errorCode, failingUrl));
		dialog.dismiss();
	}
}

/*
 * Ties the payment WebView's page loads to PGWebView. The activity's progress dialog is shown when
 * a page starts loading and dismissed when it finishes. Certificate errors are cancelled. A load
 * error in the activity's own WebView is passed to the activity's message, together with a result
 * intent for WalletResponseHandler that carries status 98.
 */
package com.calrador.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the progress dialog up while gateway pages load. Certificate errors are never accepted,
 * including for the few bank resources known to have them; a page that fails to load ends the payment.
 */
class PaymentWebViewClient extends WebViewClient {

	private final PGWebView activity;
	private final WebView webView;

	PaymentWebViewClient(PGWebView activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// The dialog appears only while the activity is still alive, since its window is going
		// away once it finishes. The isShowing check keeps several page starts, such as redirects,
		// from showing it again.
		if (activity.dialog != null && !activity.dialog.isShowing() && !activity.isFinishing()) {
			activity.dialog.show();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.dialog != null && activity.dialog.isShowing()) {
			activity.dialog.dismiss();
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		String url = error.getUrl();
		// The SBI, IDBI and DB prefixes get the same cancel as every other URL.
		if (url != null && (url.startsWith(PGWebView.IGNORE_SSL_ERROR_URL_SBI)
				|| url.startsWith(PGWebView.IGNORE_SSL_ERROR_URL_IDBI)
				|| url.startsWith(PGWebView.IGNORE_SSL_ERROR_URL_DB))) {
			handler.cancel();
		} else {
			handler.cancel();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Errors from any other WebView given to this client are ignored; only the one it was
		// built with ends the payment.
		if (view != webView) {
			return;
		}
		// Copying the activity's intent keeps the order's extras for the result screen, next to
		// status 98 and the error text as message.
		Intent result = new Intent(activity.getIntent());
		result.putExtra("statuscode", "98");
		result.putExtra("txnStatus", "98");
		result.putExtra("paymentStatusMsg", description);
		result.setClass(activity, WalletResponseHandler.class);
		activity.showMessage(PGWebView.CONNECTION_ERROR_TITLE, description, result);
	}
}

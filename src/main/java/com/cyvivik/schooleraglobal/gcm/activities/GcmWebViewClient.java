/*
 * Web client for GcmDialogActivity: links tapped in the page go to MediaPlayerUtils.openUrl
 * instead of loading in the WebView. The activity's progress dialog shows when a page starts and
 * is removed when it finishes or fails.
 */
package com.cyvivik.schooleraglobal.gcm.activities;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvivik.base.utils.MediaPlayerUtils;

class GcmWebViewClient extends WebViewClient {

	private final static String TAG = "GcmDialogActivity";

	final GcmDialogActivity activity;

	GcmWebViewClient(GcmDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.i(TAG, "Processing webview url click...");
		MediaPlayerUtils.openUrl(activity, url);
		// Returning true tells the WebView the URL was handled, so it does not navigate itself.
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.showProgressDialog();
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Log.i(TAG, "Finished loading URL: " + url);
		activity.removeProgressDialog();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Log.e(TAG, "Error: " + description);
		activity.removeProgressDialog();
	}
}

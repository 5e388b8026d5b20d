/*
 * Ties the popup WebView's page loads to the host activity's progress dialog, shown when a page
 * starts and removed when it finishes. The host activity must be a CyvivikBaseActivity, because it
 * is cast to one.
 */
package com.cyvivik.schooleraglobal.common.view.web.popup.dialog;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvivik.base.ui.CyvivikBaseActivity;

class ProgressWebViewClient extends WebViewClient {

	final WebPopUp popUp;

	ProgressWebViewClient(WebPopUp webpopup) {
		super();
		popUp = webpopup;
	}

	@Override
	public void onPageStarted(WebView webview, String s, Bitmap bitmap) {
		super.onPageStarted(webview, s, bitmap);
		((CyvivikBaseActivity) popUp.activity).showProgressDialog();
	}

	@Override
	public void onPageFinished(WebView webview, String s) {
		super.onPageFinished(webview, s);
		((CyvivikBaseActivity) popUp.activity).removeProgressDialog();
	}
}

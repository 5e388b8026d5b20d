/*
 * Builds a fullscreen dialog holding a WebView that loads a rewritten URL, then shows it after a
 * delay. ShowPopUp enables JavaScript and DOM storage and attaches helpers that share this
 * instance. ProgressWebViewClient drives the activity's progress dialog, PopUpJsBridge lets the
 * page close the dialog as "Android", and DismissKeyListener closes it on Back. ShowDialogTask
 * then shows the dialog after delay milliseconds.
 */
package com.cyvivik.schooleraglobal.common.view.web.popup.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ralbedor.iprofapp.R;

public class WebPopUp {
	Activity activity;
	Dialog dialog = null;
	private String url;
	private int delay;
	private WebView webView;

	public WebPopUp(Activity activity, int delay, String url) {
		this.activity = activity;
		this.delay = delay;
		this.url = url;
	}

	@JavascriptInterface
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void ShowPopUp() {

		// Each call creates a new dialog and replaces the field, so the helpers act on the latest
		// one.
		dialog = new Dialog(activity,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);

		dialog.setContentView(R.layout.add_popupwindow);

		/* find the webview object */

		webView = (WebView) dialog.findViewById(R.id.webView2);

		webView.getSettings().setJavaScriptEnabled(true);
			
		 webView.getSettings().setDomStorageEnabled(true);
         webView.getSettings().setAllowContentAccess(true);
         webView.getSettings().setLoadWithOverviewMode(true);
			 
		webView.loadUrl(com.cyvivik.base.network.ServerSetting.rewrite(url));
         
		ProgressWebViewClient webViewClient = new ProgressWebViewClient(this);
		webView.setWebViewClient(webViewClient);

		webView.addJavascriptInterface(new PopUpJsBridge(this), "Android");

		/*
		 * the back key dismisses the dialog
		 */

		dialog.setOnKeyListener(new DismissKeyListener(this));

		/*
		 * This runnable shows the dialog after "delay" milliseconds
		 */
		new Handler().postDelayed(new ShowDialogTask(this), delay);
	}
}

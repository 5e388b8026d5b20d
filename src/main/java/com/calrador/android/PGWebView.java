/*
 * Hosts a bank or card payment page inside a WebView. On a fresh create (when PaymentUiHelper does
 * not restore saved state), it reads a URL and a post body from the launching intent. It then
 * posts the body to that URL in a newly built WebView, shown behind a progress dialog. Page events
 * go to the chrome client, the web-view client and a JavaScript bridge, which finish the flow
 * through showMessage. The back key either defers to PaymentUiHelper or asks the user to confirm
 * cancelling.
 */
package com.calrador.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.apache.http.util.EncodingUtils;

public class PGWebView extends Activity {
	public static final String CONNECTION_ERROR_TITLE = "Connection Error!";
	static final String IGNORE_SSL_ERROR_URL_SBI = "https://soc.indusguard.com/img/";
	static final String IGNORE_SSL_ERROR_URL_IDBI = "https://monstat.com/idbi.png";
	static final String IGNORE_SSL_ERROR_URL_DB = "https://forms.deutschebank.co.in/";
	
	WebView pgWebView;
	ProgressDialog dialog;
	final Activity activity = this;
	/**
	 * mIsRunning is true only between onResume and onPause; waitingTask, once set, is run again on
	 * every resume.
	 */
	boolean mIsRunning = false;
	Runnable waitingTask;
	public String txnStatus;

	private String returnUrl;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!PaymentUiHelper.restoreState(savedInstanceState, this)) {

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setContentView(PaymentLayoutIds.activity_pg_webview);

			String s = getIntent().getStringExtra(Constants.EXTRA_URL);
			String s1 = getIntent().getStringExtra(Constants.EXTRA_POST_DATA);
			// Both extras are required; if either is missing, the inflated layout stays on screen
			// and nothing is loaded.
			if (s != null && s1 != null) {
				this.postRequest(s, s1);
			}
		}
	}

	@Override public void onResume() {
		super.onResume();
		mIsRunning = true;
		if (this.waitingTask != null)
			waitingTask.run();
	}

	@Override public void onPause() {
		super.onPause();
		mIsRunning = false;
	}

	/**
	 * A new WebView is built on each call and replaces the content view, while the progress dialog
	 * is created only once and reused.
	 */
	@SuppressLint("NewApi") private void postRequest(String url, String data) {
		if (dialog == null)
			dialog = ProgressDialog.show(this, "", "Processing your payment request...", true);
		WebView webview = new WebView(this);
		this.pgWebView = webview;
		WebSettings websettings = webview.getSettings();
		websettings.setJavaScriptEnabled(true);
		// Page scripts reach the bridge under the name ResponseViewer, which needs JavaScript
		// enabled on the line above.
		webview.addJavascriptInterface(new JsResponseBridge(this, this), "ResponseViewer");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (CalraDorRequestHandler.allowMixedContent) {
				// Mode 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, set only when the request
				// handler's flag asks for it.
				websettings.setMixedContentMode(0);
				PaymentUiHelper.log("WebView Mixed Content ALLOWED");
			} else
				PaymentUiHelper.log("WebView Mixed Content NOT ALLOWED");
		}

		setContentView(webview);
		webview.requestFocus(View.FOCUS_DOWN);
		// The URL passes through ServerSetting.rewrite, and the body is sent as its UTF-8 bytes;
		// both clients are attached after the post starts.
		webview.postUrl(com.cyvivik.base.network.ServerSetting.rewrite(url), EncodingUtils.getBytes(data, "UTF-8"));

		webview.setWebChromeClient(new PayWebChromeClient(this));

		webview.setWebViewClient(new PaymentWebViewClient(this, webview));
	}

	final void showMessage(String title, String message, Intent intent) {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		// When launched with request code 1000, the target is redirected to DirectPayActivity with
		// CLEAR_TOP, so an existing instance of it is brought forward.
		if (getIntent().getIntExtra(Constants.EXTRA_REQUEST_CODE, 0) == 1000) {
			intent.setClass(getBaseContext(), DirectPayActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		startActivity(intent);
		finish();
	}

	@Override public void onBackPressed() {
		// With request code 1000 or a blank payment method, the confirm dialog always appears.
		// With "nb" or "mw|nb" plus a bank code, or with "cc" or "mw|cc", PaymentUiHelper handles
		// back instead. An exception there falls through to the dialog.
		boolean bEMI = getIntent().getIntExtra(Constants.EXTRA_REQUEST_CODE, 0) == 1000;
		String s = CalraDorRequestHandler.paymentMethod;
		String s1 = getIntent().getStringExtra(Constants.EXTRA_BANK_CODE);
		if (!bEMI && !PaymentUiHelper.isBlank(s))
			try {
				if ((s.equalsIgnoreCase("nb") || s.equalsIgnoreCase("mw|nb")) && !PaymentUiHelper.isBlank(s1)) {
					PaymentUiHelper.handleBackPressed(this);
					return;
				}
				if (s.equalsIgnoreCase("cc") || s.equalsIgnoreCase("mw|cc")) {
					PaymentUiHelper.handleBackPressed(this);
					return;
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder
			.setCancelable(false)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle("Quit Payment?")
			.setMessage("Press YES if you want to cancel your transaction.")
			.setPositiveButton("Yes", new CancelPaymentListener(this, bEMI))
			.setNegativeButton("No", new IgnoreClickListener(this));
		AlertDialog alertdialog = builder.create();
		alertdialog.show();
	}
}

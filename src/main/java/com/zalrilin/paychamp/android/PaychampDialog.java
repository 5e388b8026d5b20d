/*
 * Full-screen translucent dialog hosting a JavaScript-enabled WebView that loads the given URL,
 * plus a close button and a loading ProgressDialog. onCreate builds the close button first,
 * because its drawable width sets the WebView's top padding. It then wraps the WebView in a padded
 * layout and layers the button over it in a white FrameLayout. CloseClickListener calls
 * callback.onCancel and dismisses the dialog, and dismiss also closes the progress dialog.
 * PaychampWebViewClient and JsAlertChromeClient each receive this dialog.
 */
package com.zalrilin.paychamp.android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/*
 * The 'window' which contains the WebView and the close button.
 */
public class PaychampDialog extends Dialog {

	/**
	 * Read by CloseClickListener to report cancellation.
	 */
	PaychampCallback callback;

	/*
	 * Layout/Design
	 */
	static final float[] closeButtonMargin = new float[] { 20, 60 };
	static final float[] closeButtonSize = new float[] { 40, 60 };
	static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	
	FrameLayout container;
	ImageView closeButton;
	WebView webView;
	ProgressDialog progressDialog;

	private String url;

	Paychamp paychamp;

	public PaychampDialog(final Context context, final String url,
			final PaychampCallback callback) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.url = url;
		this.callback = callback;

	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Guards against dismiss running before onCreate has created the progress dialog, or after
		// it has closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = new ProgressDialog(getContext());
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage("Loading...");

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Android requires window features to be requested before content is added, so this
		// precedes addContentView.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		container = new FrameLayout(getContext());

		initCloseButton();
		// Half the icon's intrinsic width, for example 48 px gives 24 px of top padding.
		int closeButtonSize = this.closeButton.getDrawable()
				.getIntrinsicWidth() / 2;
		// Must come after initCloseButton, which creates the ImageView read just above.
		initWebView(closeButtonSize);

		container.setBackgroundColor(Color.WHITE);
		// Added after the padded WebView layout, so the FrameLayout draws the button on top of it.
		container.addView(closeButton, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		this.addContentView(container, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/* init functions */
	private void initCloseButton() {
		closeButton = new ImageView(getContext());
		closeButton.setOnClickListener(new CloseClickListener(this));
		Resources resources = getContext().getResources();
		Drawable closeBtnApp = resources
				.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		closeButton.setImageDrawable(closeBtnApp);
		// Starts hidden even though it is already in the layout.
		closeButton.setVisibility(View.INVISIBLE);
	}

	private void initWebView(int closeButtonSize) {
		LinearLayout innerPadingLayout = new LinearLayout(getContext());
		webView = new WebView(getContext());
		final WebSettings settings = webView.getSettings();

		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebViewClient(new PaychampWebViewClient(this));
		webView.setWebChromeClient(new JsAlertChromeClient(this));
		webView.loadUrl(url);
		webView.setLayoutParams(fullScreenParams);
		webView.setVisibility(View.VISIBLE);
		webView.setBackgroundColor(Color.WHITE);
		// Add some padding to the top of the webview so that the close button
		// 'hangs' outside it.
		innerPadingLayout.setPadding(0, closeButtonSize, 0, 0);
		innerPadingLayout.addView(webView);
		container.addView(innerPadingLayout);
	}

	public void setPaychamp(Paychamp paychamp) {
		this.paychamp = paychamp;
	}
}

/*
 * Shows a web page in a WebView, with JavaScript and zoom enabled. The host's progress dialog
 * appears as the load starts and is removed when the WebViewClient reports a finished page.
 */
package com.cyvivik.schooleraglobal.dashboard.fragments;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvivik.base.ui.BaseActivity;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.ui.BaseFragment;
import com.ralbedor.iprofapp.R;

/**
 * This fragment represents webview, showing the page whose url is passed
 * in its arguments
 *
 */
public class WebviewFragment extends BaseFragment {

	private WebView webView;

	@SuppressLint({ "InlinedApi", "NewApi" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View vieww = inflater.inflate(R.layout.fragment_webview, container,
				false);
		webView = (WebView) vieww.findViewById(R.id.webView);
		// setLayerType exists only from Honeycomb, so older versions keep the default layer type.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {

			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// The arguments must hold "extra_web_url", or the load and the log line below have no
		// address.
		webView.loadUrl(getArguments().getString("extra_web_url"));

		Log.i("Url=",getArguments().getString("extra_web_url"));
		// The page opens in a CyvivikBaseActivity or in a plain BaseActivity.
		if (getActivity() instanceof CyvivikBaseActivity) {
			((CyvivikBaseActivity) getActivity()).showProgressDialog();
		} else {
			((BaseActivity) getActivity()).showProgressDialog();
		}

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		// The settings and client are applied after loadUrl has been called.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// The null check covers a page that finishes after the fragment has left its
				// activity; onPageFinished can also run for every later page, each time removing
				// the dialog again.
				if (getActivity() instanceof CyvivikBaseActivity) {
					((CyvivikBaseActivity) getActivity()).removeProgressDialog();
				} else if (getActivity() != null) {
					((BaseActivity) getActivity()).removeProgressDialog();
				}
				super.onPageFinished(view, url);
			}

		});
		return vieww;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}

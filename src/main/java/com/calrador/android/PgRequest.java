package com.calrador.android;

import android.app.Activity;
import android.content.Intent;

/**
 * Builds the form posted to a payment gateway and opens it in PGWebView.
 */
final class PgRequest {

	private PgRequest() {
	}

	/**
	 * URL-encodes name/value pairs given one after the other; null values are sent empty.
	 */
	static String form(String... namesAndValues) {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(UrlEncoder.encode(namesAndValues[i])).append('=').append(UrlEncoder.encode(namesAndValues[i + 1]));
		}
		return form.toString();
	}

	/**
	 * Opens the gateway page with a copy of the payment intent, so the page's result keeps the
	 * order's extras.
	 */
	static void open(Activity activity, Intent paymentIntent, String url, String postData, String bankCode) {
		Intent intent = new Intent(paymentIntent);
		intent.setClass(activity, PGWebView.class);
		intent.putExtra(Constants.EXTRA_URL, url);
		intent.putExtra(Constants.EXTRA_POST_DATA, postData);
		intent.putExtra(Constants.EXTRA_BANK_CODE, bankCode);
		activity.startActivity(intent);
	}
}

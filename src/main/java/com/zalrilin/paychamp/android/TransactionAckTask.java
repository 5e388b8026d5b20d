/*
 * Calls the acknowledgement URL, rewritten by ServerSetting, with the transaction id URL-encoded
 * as a query parameter. It yields the HTTP status code, or -1 after logging any exception.
 */
package com.zalrilin.paychamp.android;

import android.os.AsyncTask;
import android.util.Log;

import com.cyvivik.base.network.ServerSetting;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Acknowledges a transaction result to PayChamp once the app has received it, off the UI thread.
 */
public class TransactionAckTask extends AsyncTask<String, Void, Integer> {

	private final String transactionId;

	public TransactionAckTask(String transactionId) {
		this.transactionId = transactionId;
	}

	@Override
	protected Integer doInBackground(String... params) {
		HttpURLConnection connection = null;
		try {
			// String.valueOf turns a null id into the text "null" instead of throwing.
			URL url = new URL(ServerSetting.rewrite(Paychamp.ACK_URL) + "?transactionId="
					+ URLEncoder.encode(String.valueOf(transactionId), "UTF-8"));
			connection = (HttpURLConnection) url.openConnection();
			return connection.getResponseCode();
		} catch (Exception e) {
			Log.e("Paychamp", "acknowledge failed", e);
			return -1;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}

package com.calrador.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyvivik.base.network.ServerSetting;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Connectivity check and the plain HTTP calls of the payment screens. Failed calls return null.
 */
public final class NetworkUtils {

	private static final int TIMEOUT_MILLIS = 30000;

	private NetworkUtils() {
	}

	/**
	 * The merchant can turn the check off with disableConnectionCheck "true".
	 */
	public static boolean isOnline(Context context) {
		if (String.valueOf(true).equalsIgnoreCase(CalraDorRequestHandler.disableConnectionCheck)) {
			return true;
		}
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * GETs the URL; a non-null userAgent is sent as the User-Agent header.
	 */
	public static String fetch(Context context, String url, String userAgent) {
		return call(url, userAgent, null);
	}

	/**
	 * POSTs the form-encoded body to the URL.
	 */
	static String post(String url, String formBody) {
		return call(url, null, formBody);
	}

	private static String call(String url, String userAgent, String formBody) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(ServerSetting.rewrite(url)).openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			if (userAgent != null) {
				connection.setRequestProperty("User-Agent", userAgent);
			}
			if (formBody != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(formBody.getBytes("UTF-8"));
				out.close();
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				PaymentUiHelper.log("HTTP " + connection.getResponseCode() + " for " + url);
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				body.write(buffer, 0, count);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * A null or blank reply is invalid; with showError the user is told the server did not answer.
	 */
	public static boolean isValidResponse(Context context, String response, boolean showError) {
		if (response == null || response.trim().length() == 0) {
			if (showError) {
				DialogHelper.showMessage(context, context.getString(PaymentStringIds.timeOutError));
			}
			return false;
		}
		return true;
	}
}

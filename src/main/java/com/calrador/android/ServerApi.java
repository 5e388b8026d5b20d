package com.calrador.android;

import android.app.Activity;
import android.app.AlertDialog;

import com.calrador.android.model.ServerCallResponse;
import com.google.gson.Gson;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls on the wallet server. Every call carries the order (merchant id, order id, amount), the
 * buyer and the merchant's checksum; the action and its own values come from the caller.
 */
public final class ServerApi {

	private static final String API_PATH = "walletapi/sdk";

	private ServerApi() {
	}

	/**
	 * Returns the reply text, or null when the server could not be reached.
	 */
	public static String postRequest(String mode, BasicNameValuePair... params) {
		List<String> names = new ArrayList<String>();
		StringBuilder body = new StringBuilder();
		for (BasicNameValuePair param : params) {
			append(body, param.getName(), param.getValue());
			names.add(param.getName());
		}
		String[][] common = {
				{"mid", Constants.MODE_WITH_MID.equals(mode) ? CalraDorRequestHandler.mid : ""},
				{"orderid", CalraDorRequestHandler.orderid},
				{"amount", CalraDorRequestHandler.amount},
				{"email", WalletRequestFragment.email},
				{"cell", WalletRequestFragment.cell},
				{"merchantname", CalraDorRequestHandler.merchantname},
				{"checksum", CommonUtils.checksum},
				{"sdksign", CalraDorRequestHandler.sdkSignVal}};
		for (String[] pair : common) {
			if (!names.contains(pair[0])) {
				append(body, pair[0], pair[1]);
			}
		}
		return NetworkUtils.post(Constants.getBaseUrl(mode) + API_PATH, body.toString());
	}

	private static void append(StringBuilder body, String name, String value) {
		if (body.length() > 0) {
			body.append('&');
		}
		body.append(UrlEncoder.encode(name)).append('=').append(UrlEncoder.encode(value));
	}

	/**
	 * A reply that does not parse is read as the default "unexpected error" reply.
	 */
	public static ServerCallResponse parseResponse(String response) {
		ServerCallResponse parsed = null;
		try {
			parsed = new Gson().fromJson(response, ServerCallResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (parsed == null || parsed.getStatuscode() == null) {
			parsed = new Gson().fromJson(Constants.DEFAULT_SERVER_RESPONSE, ServerCallResponse.class);
		}
		return parsed;
	}

	public static AlertDialog createErrorDialog(Activity activity) {
		return new AlertDialog.Builder(activity)
				.setTitle(PGWebView.CONNECTION_ERROR_TITLE)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage("Please check your internet connection")
				.setCancelable(false)
				.setPositiveButton("OK", null)
				.create();
	}
}

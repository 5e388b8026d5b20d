package com.calrador.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Result reporting and the small per-buyer state of the wallet flow: login tokens by email and the
 * request id the server gave this payment.
 */
public final class CommonUtils {

	private static final String PREFS = "calrador_wallet";
	private static final String KEY_REQUEST_ID = "requestid";
	private static final String KEY_TOKEN_PREFIX = "token_";

	/** Checksum of the current order, from the merchant's checksum URL. */
	static String checksum = "";

	private CommonUtils() {
	}

	/**
	 * Ends the payment: the merchant's redirect activity (class name in "redirecturl") gets the
	 * order id, status code, status message and amount, and the calling screen finishes.
	 */
	public static void setErrorResult(Intent intent, String statusCode, String statusMessage, Activity activity) {
		String redirect = intent.getStringExtra("redirecturl");
		if (PaymentUiHelper.isBlank(redirect)) {
			redirect = CalraDorRequestHandler.redirecturl;
		}
		String orderId = intent.getStringExtra("orderid");
		String amount = intent.getStringExtra("amount");
		Intent result = new Intent();
		result.putExtra("orderid", orderId != null ? orderId : CalraDorRequestHandler.orderid);
		result.putExtra("statuscode", statusCode);
		result.putExtra("statusmessage", statusMessage);
		result.putExtra("amount", amount != null ? amount : CalraDorRequestHandler.amount);
		if (!PaymentUiHelper.isBlank(redirect)) {
			result.setClassName(activity.getApplicationContext().getPackageName(), redirect);
			result.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(result);
		} else {
			activity.setResult(Activity.RESULT_OK, result);
		}
		activity.finish();
	}

	/**
	 * The token saved for this email at login, or "" when the buyer has not logged in.
	 */
	public static String encryptToken(String email, Context context) {
		return prefs(context).getString(KEY_TOKEN_PREFIX + email, "");
	}

	public static void saveLogin(String email, String token, Context context) {
		prefs(context).edit().putString(KEY_TOKEN_PREFIX + email, token).commit();
	}

	/**
	 * The request id the server gave at validation, or "" before that.
	 */
	public static String generateRequestId(Context context) {
		return prefs(context).getString(KEY_REQUEST_ID, "");
	}

	public static void saveRequestId(String requestId, Context context) {
		prefs(context).edit().putString(KEY_REQUEST_ID, requestId).commit();
	}

	public static boolean isNotEmpty(String value) {
		return value != null && value.trim().length() > 0;
	}

	/**
	 * Asks the merchant's server for the order checksum. Returns status ("SUCCESS" or not), the
	 * checksum and a message; the checksum is kept for the wallet calls.
	 */
	public static String[] fetchChecksum(String url, Activity activity) {
		String response = NetworkUtils.fetch(activity, url, null);
		if (response == null) {
			return new String[] {"FAILURE", null, activity.getString(PaymentStringIds.timeOutError)};
		}
		try {
			JSONObject json = new JSONObject(response);
			String[] result = {json.optString("status"), json.optString("checksum"), json.optString("message")};
			if ("SUCCESS".equalsIgnoreCase(result[0])) {
				checksum = result[1];
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return new String[] {"FAILURE", null, activity.getString(PaymentStringIds.apiResponseParsingError)};
		}
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}

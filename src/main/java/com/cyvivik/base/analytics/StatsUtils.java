/*
 * Wraps the Google Analytics tracker to send screen views, events, exceptions, timings and
 * ecommerce hits. Event parameters are merged with defaultParams, and only keys listed in
 * dimensionIndexes are sent, as custom dimensions. The static deviceId and advertisingId are
 * filled asynchronously through loadDeviceIds, so reads made before the loader finishes return
 * fallbacks. trackPurchase stores a start time in QuotesStore on "checkout" and reports the
 * elapsed time on "purchase".
 */
package com.cyvivik.base.analytics;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.payments.models.CartPurchaseItemModel;
import com.cyvivik.schooleraglobal.quotes.models.QuotesStore;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

public class StatsUtils {

	/**
	 * Written by DeviceIdLoader on a worker thread, and null until that write happens.
	 */
	static String advertisingId;

	/**
	 * A null exception is ignored. Otherwise the StandardExceptionParser builds a description from
	 * the current thread name and the exception, and it is sent as a non-fatal exception hit.
	 */
	public static void sendException(Exception e) {
		if (e != null) {
			HitBuilders.ExceptionBuilder builder = new HitBuilders.ExceptionBuilder().setDescription(
					new StandardExceptionParser(CyvivikApplication.getAppContext(), null).getDescription(
							Thread.currentThread().getName(), e)).setFatal(false);
			CyvivikApplication.getDefaultTracker().send(builder.build());
		}
	}

	/**
	 * The screen name stays set on the shared tracker for later hits until clearScreen.
	 * dispatchLocalHits asks analytics to send queued hits now instead of waiting for periodic
	 * dispatch.
	 */
	public static void trackScreen(String screenName) {
		Tracker t = CyvivikApplication.getDefaultTracker();

		t.setScreenName(screenName);
		t.send(new HitBuilders.ScreenViewBuilder().build());
		CyvivikApplication.getAnalyticsTracker().dispatchLocalHits();
	}

	public static void clearScreen() {
		Tracker tracker = CyvivikApplication.getDefaultTracker();
		tracker.setScreenName(null);
	}

	// Parameter keys that are sent with a hit, mapped to their index.
	private static HashMap<String, Integer> dimensionIndexes = new HashMap<String, Integer>();
	static {
		initDimensionIndexes();
	}

	/**
	 * Keys are matched exactly, including case and spaces. So "Price" goes to dimension 29 while
	 * "price" goes to 9, and "test_name" would be dropped because only "test name" is listed.
	 */
	private static void initDimensionIndexes() {
		dimensionIndexes.put("user_type", 1);
		dimensionIndexes.put("gaid", 2);
		dimensionIndexes.put("gen_device_id", 3);
		dimensionIndexes.put("gmt_time", 4);
		dimensionIndexes.put("gmt_timestamp", 5);
		dimensionIndexes.put("course_id", 6);
		dimensionIndexes.put("course", 7);
		dimensionIndexes.put("name", 8);
		dimensionIndexes.put("price", 9);
		dimensionIndexes.put("duration", 10);
		dimensionIndexes.put("course_price", 11);
		dimensionIndexes.put("test name", 12);
		dimensionIndexes.put("notification_title", 13);
		dimensionIndexes.put("notification_type", 14);
		dimensionIndexes.put("feed_id", 15);
		dimensionIndexes.put("Question id", 16);
		dimensionIndexes.put("user_status", 17);
		dimensionIndexes.put("user_total_grades", 18);
		dimensionIndexes.put("connection_type", 19);
		dimensionIndexes.put("user_address", 20);
		dimensionIndexes.put("user_location", 21);
		dimensionIndexes.put("user_total_grades", 22);
		dimensionIndexes.put("batch_id", 23);
		dimensionIndexes.put("coupon name", 24);
		dimensionIndexes.put("denomination", 25);
		dimensionIndexes.put("Package Name", 26);
		dimensionIndexes.put("Package Id", 27);
		dimensionIndexes.put("User ID", 28);
		dimensionIndexes.put("Price", 29);
		dimensionIndexes.put("coupon_code", 30);
		dimensionIndexes.put("redeem_value", 31);
		dimensionIndexes.put("mode", 32);
		dimensionIndexes.put("redeemed_points", 33);
		dimensionIndexes.put("value", 34);
	}

	/**
	 * Holds the stored id or one from computeDeviceId. It is null until DeviceIdLoader runs, and
	 * getDeviceId2 turns null into an empty string.
	 */
	static String deviceId;

	/**
	 * Each call starts a separate thread, and the method returns before the ids are loaded.
	 */
	public static void loadDeviceIds(final Context context) {
		new Thread(new DeviceIdLoader(context)).start();
	}

	public static String getDeviceId2() {
		return deviceId == null ? "" : deviceId;
	}

	/**
	 * Tries ANDROID_ID first, then the telephony device id, then a random long. The chosen value
	 * is hashed with sha1Hex, so the result is 40 hex characters. The random fallback differs on
	 * every call, so only the value DeviceIdLoader stores keeps the id stable.
	 */
	static String computeDeviceId(final Context context) {

		String androidId = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);

		// Fall back to the telephony device id for this ANDROID_ID value or when it is missing.
		if ("9774d56d682e549c".equals(androidId) || androidId == null) {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			androidId = telephonyManager.getDeviceId();
			if (androidId == null) {
				final Random rand = new Random();
				androidId = String.valueOf(rand.nextLong());
			}
		}

		return sha1Hex(androidId);
	}

	/**
	 * Hashes the UTF-8 bytes and writes each of the 20 digest bytes as two upper-case hex digits,
	 * for example byte 10 as "0A" and byte -1 as "FF".
	 */
	public static String sha1Hex(String stringToEncript) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		byte[] digestBytes = null;
		try {
			digestBytes = digest.digest(stringToEncript.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : digestBytes) {
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}

	/**
	 * Returns "NA" while the loader has not finished or when the id is blank.
	 */
	public static String getAdvertisingId() {
		return StringUtils.isBlank(advertisingId) ? "NA" : advertisingId;
	}

	/**
	 * Gives user_type, gmt_time in GMT formatted "dd:MM:yyyy HH:mm:ss", and gmt_timestamp in epoch
	 * milliseconds. Any exception is swallowed and the map keeps what was added before it.
	 * user_type is read first, so a failed session lookup yields an empty map.
	 */
	public static HashMap<String, String> defaultParams() {
		HashMap<String, String> defaultMap = new HashMap<String, String>();
		try {
			defaultMap.put("user_type", UserSession.getInstance().getLoginResult().getUser_type());
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"dd:MM:yyyy HH:mm:ss");
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			defaultMap.put("gmt_time",
					"" + simpleDateFormat.format(new Date()));
			defaultMap.put("gmt_timestamp", "" + new Date().getTime());
		} catch (Exception e) {
		}
		return defaultMap;
	}

	/**
	 * The category argument is sent as the event action, as sendEventInternal does.
	 */
	public static void sendEvent(String category) {
		sendEventInternal(category, defaultParams());
	}

	/**
	 * Exceptions from building or sending the hit are printed instead of reaching the caller.
	 */
	public static void sendCategoryAction(String category, String action) {
		try {
			sendCategoryActionInternal(category, action, defaultParams());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The caller's category is sent as the action, under the fixed category "Event". Each
	 * parameter key found in dimensionIndexes becomes a custom dimension at its index, and all
	 * other keys are dropped. For example, {"course_id":"42","foo":"x"} sets dimension 6 to "42"
	 * and ignores foo.
	 */
	private static void sendEventInternal(String category,
			HashMap<String, String> paramsMap) {
		HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
		builder.setAction(category).setCategory("Event");
		for (String key : paramsMap.keySet()) {
			if (dimensionIndexes.containsKey(key)) {
				builder.setCustomDimension(dimensionIndexes.get(key), paramsMap.get(key));
			}
		}
		CyvivikApplication.getDefaultTracker().send(builder.build());
	}

	/**
	 * Uses the same dimension mapping as sendEventInternal, but keeps the caller's category and
	 * action as given.
	 */
	private static void sendCategoryActionInternal(String category,
			String action, HashMap<String, String> paramsMap) {
		HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
		builder.setCategory(category).setAction(action);
		for (String key : paramsMap.keySet()) {
			if (dimensionIndexes.containsKey(key)) {
				builder.setCustomDimension(dimensionIndexes.get(key), paramsMap.get(key));
			}
		}
		CyvivikApplication.getDefaultTracker().send(builder.build());
	}

	public static void sendCourseEvent(String category, String courseId) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("course_id", courseId);
		sendEventWithParams(category, paramsMap);
	}

	/**
	 * Changes the caller's map. Default values replace any caller entry with the same key, such as
	 * "user_type".
	 */
	public static void sendEventWithParams(String category,
			HashMap<String, String> paramsMap) {
		paramsMap.putAll(defaultParams());
		sendEventInternal(category, paramsMap);
	}

	// Does nothing.
	public static void initTracking(Context context, String trackingId) {
	}

	/**
	 * action and ScreenToBeLogged must be non-null, because equals is called on them. The timing
	 * hit is labelled a success only when the screen name is exactly "Payment Success Screen".
	 * After that, the transaction is sent as a screen view hit carrying the product action and
	 * products.
	 */
	public static void trackPurchase(String action, String transactionId,
			double revenue, String ScreenToBeLogged,
			List<CartPurchaseItemModel> cartlists, String affiliation,
			String orderType) {

		// This only logs; the hit is still built and sent without products.
		if (cartlists == null && StringUtils.isBlank(orderType)) {
			Log.e("error", "didnt retrieve purchase");
		}

		if (action.equals("checkout")) {
			QuotesStore.getInstance(CyvivikApplication.getAppContext())
					.setGaStartTime(System.currentTimeMillis());
		}

		if (action.equals("purchase")) {

			long startTime = QuotesStore.getInstance(
					CyvivikApplication.getAppContext()).getGaStartTime();

			if (ScreenToBeLogged.equals("Payment Success Screen")) {
				sendTiming("Payment", System.currentTimeMillis() - startTime,
						"TransactionTime", "Transaction Success");
			} else {
				sendTiming("Payment", System.currentTimeMillis() - startTime,
						"TransactionTime", "Transaction Failure");

			}

			// Resets the start time after each purchase, so a later purchase without a new
			// checkout measures from this point.
			QuotesStore.getInstance(CyvivikApplication.getAppContext())
					.setGaStartTime(System.currentTimeMillis());
		}

		com.google.android.gms.analytics.ecommerce.ProductAction builder = new com.google.android.gms.analytics.ecommerce.ProductAction(
				action);
		builder.setTransactionAffiliation(affiliation).setTransactionId(transactionId).setTransactionRevenue(revenue);

		HitBuilders.ScreenViewBuilder hitBuilder = new HitBuilders.ScreenViewBuilder().setProductAction(builder);
		com.google.android.gms.analytics.ecommerce.Product productT = new com.google.android.gms.analytics.ecommerce.Product();

		// When an item has both a package id and a chapter id, the chapter id and category set
		// later replace the package ones.
		if (cartlists != null) {
			for (CartPurchaseItemModel item : cartlists) {
				if (!StringUtils.isBlank(item.getPackage_id())) {
					productT.setId("Package: " + item.getPackage_id());
					productT.setCategory("Package " + item.getHardware_name());
				}

				if (!StringUtils.isBlank(item.getChapterId())) {
					productT.setId("Chapter: " + item.getChapterId());
					productT.setCategory("Chapter");
				}

				productT.setPrice(item.getSubscription_cost());
				productT.setName(item.getPackage_name());

				hitBuilder.addProduct(productT);
			}
		}

		// A non-blank orderType adds a subscription product named after the plan, even when cart
		// items were added.
		if (!StringUtils.isBlank(orderType)) {
			productT.setName("Plan type:" + orderType);
			productT.setCategory("Subscription");
			productT.setId(orderType);
			hitBuilder.addProduct(productT);
		}

		CyvivikApplication.getDefaultTracker().setScreenName(ScreenToBeLogged);

		CyvivikApplication.getDefaultTracker().send(hitBuilder.build());
	}

	// Does nothing.
	public static void trackTiming(String category, String timingName,
			long elapsedTime, String timingLabel) {
	}

	/**
	 * Math.abs makes a negative elapsed value positive, so -1500 is sent as 1500.
	 */
	public static void sendTiming(String category, long responseTime,
			String timingWord, String label) {
		CyvivikApplication.getDefaultTracker().send(
				new HitBuilders.TimingBuilder().setCategory(category).setValue(Math.abs(responseTime))
						.setVariable(timingWord).setLabel(label).build());
	}

}

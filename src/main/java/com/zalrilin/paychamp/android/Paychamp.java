package com.zalrilin.paychamp.android;

import android.app.Activity;
import android.net.Uri;

import com.cyvivik.base.network.ServerSetting;

/**
 * Opens the PayChamp payment page for one order in a full-screen dialog. Backing out of the
 * dialog broadcasts a cancelled transaction; the page's own result goes to the callback.
 */
public class Paychamp {

	static final String PAYMENT_URL = "https://api.paychamp.example/paychamp/pay";
	/** The page redirects here, with the signed result as the token parameter. */
	static final String RETURN_PATH = "/paychamp/return";
	static final String ACK_URL = "https://api.paychamp.example/paychamp/ack";

	final Activity activity;

	public Paychamp(Activity activity) {
		this.activity = activity;
	}

	public void pay(String itemRef, double price, String txnId, String imageUrl, PaychampCallback callback) {
		String url = Uri.parse(ServerSetting.rewrite(PAYMENT_URL)).buildUpon()
				.appendQueryParameter("item_ref", itemRef)
				.appendQueryParameter("price", String.valueOf(price))
				.appendQueryParameter("txnid", txnId)
				.appendQueryParameter("image", imageUrl)
				.build().toString();
		PaychampDialog dialog = new PaychampDialog(activity, url, callback);
		dialog.setPaychamp(this);
		dialog.setOnCancelListener(new CancelBroadcastListener(this));
		dialog.show();
	}
}

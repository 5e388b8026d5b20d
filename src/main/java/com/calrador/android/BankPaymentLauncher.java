/*
 * Builds one form from the intent's order and buyer extras plus the shared merchant id, currency
 * and checksum, and hands it to PgRequest.open together with the intent's postUrl.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;

/**
 * Pays through the bank's own gateway: posts the order, the buyer and the bank id to the
 * mapping's post URL.
 */
public class BankPaymentLauncher {

	public void launch(Intent intent, Activity activity) {
		// The amount sent is pgAmount, not amount; in the top-up flow pgAmount is the sum to add,
		// the figure CardOrNetbanking shows.
		String postData = PgRequest.form(
				"mid", CalraDorRequestHandler.mid,
				"orderid", intent.getStringExtra("orderid"),
				"amount", intent.getStringExtra("pgAmount"),
				"currency", CalraDorRequestHandler.currency,
				"bankid", intent.getStringExtra("bankid"),
				"buyerFirstName", intent.getStringExtra("buyerFirstName"),
				"buyerLastName", intent.getStringExtra("buyerLastName"),
				"buyerEmail", intent.getStringExtra("buyerEmail"),
				"buyerPhoneNumber", intent.getStringExtra("buyerPhoneNumber"),
				"buyerAddress", intent.getStringExtra("buyerAddress"),
				"buyerCity", intent.getStringExtra("buyerCity"),
				"buyerState", intent.getStringExtra("buyerState"),
				"buyerCountry", intent.getStringExtra("buyerCountry"),
				"buyerPincode", intent.getStringExtra("buyerPincode"),
				"merchantIpAddress", intent.getStringExtra("merchantIpAddress"),
				"returnUrl", intent.getStringExtra("returnUrl"),
				"checksum", CommonUtils.checksum);
		// The bank id goes both into the form and in as the last argument of open.
		PgRequest.open(activity, intent, intent.getStringExtra("postUrl"), postData, intent.getStringExtra("bankid"));
	}
}

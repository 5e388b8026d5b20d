/*
 * Copies the gateway's billing fields one to one from intent extras of the same names, except
 * Order_Id, which reads orderid. It adds the shared checksum and posts the form to the intent's
 * postUrl through PgRequest.open.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;

/**
 * Pays through CCAvenue: posts its billing form (Merchant_Id, Amount, billing_* and the card or
 * bank option) to the mapping's post URL.
 */
public class CcAvenueLauncher {

	public void launch(Intent intent, Activity activity) {
		// Amount is read from the Amount extra, not from amount or pgAmount.
		String postData = PgRequest.form(
				"Merchant_Id", intent.getStringExtra("Merchant_Id"),
				"Amount", intent.getStringExtra("Amount"),
				"Order_Id", intent.getStringExtra("orderid"),
				"Redirect_Url", intent.getStringExtra("Redirect_Url"),
				"billing_cust_email", intent.getStringExtra("billing_cust_email"),
				"billing_cust_tel", intent.getStringExtra("billing_cust_tel"),
				"billing_cust_address", intent.getStringExtra("billing_cust_address"),
				"billing_cust_city", intent.getStringExtra("billing_cust_city"),
				"billing_cust_state", intent.getStringExtra("billing_cust_state"),
				"billing_cust_country", intent.getStringExtra("billing_cust_country"),
				"billing_zip_code", intent.getStringExtra("billing_zip_code"),
				"cardOption", intent.getStringExtra("cardOption"),
				"netBankingCards", intent.getStringExtra("netBankingCards"),
				"checksum", CommonUtils.checksum);
		// Where the bank launcher passes bankid, this passes netBankingCards as the last argument
		// of open.
		PgRequest.open(activity, intent, intent.getStringExtra("postUrl"), postData,
				intent.getStringExtra("netBankingCards"));
	}
}

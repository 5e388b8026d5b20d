/*
 * Positive-button handler for the cancel dialog: it returns to PaymentOptionsSelector with
 * extraData "true", clearing activities above it with FLAG_ACTIVITY_CLEAR_TOP, then finishes the
 * current activity.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class CancelTransactionListener implements DialogInterface.OnClickListener {

	private final Activity activity;

	CancelTransactionListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, PaymentOptionsSelector.class);
		intent.putExtra("extraData", "true");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}

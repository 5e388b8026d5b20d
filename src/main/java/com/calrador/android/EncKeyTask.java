/*
 * Fetches a key on a background thread for the merchant id matching the wallet request amount. It
 * stores the key on the activity and then starts AddCardTask; a blank key shows a client error
 * instead.
 */
package com.calrador.android;

import android.os.AsyncTask;

/**
 * Gets the gateway's key for the card being added, then sends the card.
 */
class EncKeyTask extends AsyncTask<Void, Void, String> {

	private final AddCardActivity activity;

	EncKeyTask(AddCardActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		return DirectPayActivity.fetchEncKey(activity, MappingUtils.getMerchantId(WalletRequestFragment.amount));
	}

	@Override
	protected void onPostExecute(String key) {
		if (PaymentUiHelper.isBlank(key)) {
			DialogHelper.showMessage(activity, activity.getString(PaymentStringIds.clientError));
			return;
		}
		activity.encKey = key;
		new AddCardTask(activity).execute();
	}
}

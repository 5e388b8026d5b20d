/*
 * Fetches the saved-card URL on a background thread and parses the JSON reply into
 * SavedCardResponse with Gson. The URL is built from the email and mid plus a shared query suffix.
 * On the UI thread the cards are stored only when the response code is "100", then the callback
 * learns whether they loaded. An invalid reply, a parse error or any other code leaves the earlier
 * stored cards untouched and reports false.
 */
package com.calrador.android;

import android.app.Activity;
import android.os.AsyncTask;

import com.calrador.android.model.SavedCardResponse;
import com.google.gson.Gson;

/**
 * Loads the buyer's saved cards from the merchant's saved-card URL into the stored cards of the
 * selector, or of the wallet screens when forWallet is set.
 */
class SavedCardFetchTask extends AsyncTask<Void, Void, SavedCardResponse> {

	private final Activity activity;
	private final boolean forWallet;
	private final BooleanCallback callback;

	SavedCardFetchTask(Activity activity, boolean forWallet, BooleanCallback callback) {
		this.activity = activity;
		this.forWallet = forWallet;
		this.callback = callback;
	}

	@Override
	protected SavedCardResponse doInBackground(Void... params) {
		// UrlEncoder turns a null email or mid into an empty value, so the query keeps both names.
		String url = CalraDorRequestHandler.fetchSavedCardUrl + "?email=" + UrlEncoder.encode(CalraDorRequestHandler.email)
				+ "&mid=" + UrlEncoder.encode(CalraDorRequestHandler.mid) + PaymentUiHelper.getQueryStringSuffix();
		String response = NetworkUtils.fetch(activity, url, null);
		if (!NetworkUtils.isValidResponse(activity, response, false)) {
			return null;
		}
		try {
			return new Gson().fromJson(response, SavedCardResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(SavedCardResponse response) {
		// For example, code "100" with cards A and B stores both, while code "101" stores nothing
		// and reports false.
		boolean loaded = response != null && "100".equalsIgnoreCase(response.responseCode);
		if (loaded) {
			if (forWallet) {
				CardOrNetbanking.storedCards = response.cards;
			} else {
				PaymentOptionsSelector.storedCards = response.cards;
			}
		}
		// The callback runs on failure too, so a caller waiting to move on always gets an answer
		// from a finished task.
		callback.onResult(loaded);
	}
}

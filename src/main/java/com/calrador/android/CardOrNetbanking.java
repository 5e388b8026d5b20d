/*
 * Offers three ways to add money, then opens PaymentHostActivity with a copy of the incoming
 * intent plus an option code and a CardOrNetbanking flag. The saved-card button appears only after
 * onResult finds stored cards. Those cards are looked up only when a fetch URL is set and the
 * device is online.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calrador.android.model.SavedCardResponse.CardDetails;

/**
 * Wallet top-up: the buyer picks how to add money (a card, a saved card or netbanking). The
 * chosen option opens in the payment host with the amount to add as pgAmount.
 */
public class CardOrNetbanking extends Activity implements View.OnClickListener, BooleanCallback {

	/**
	 * Static and cleared at each onCreate, so onResult judges only the cards loaded after this
	 * screen opened.
	 */
	public static CardDetails[] storedCards;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (PaymentUiHelper.restoreState(savedInstanceState, this)) {
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(PaymentLayoutIds.activity_card_or_netbanking);
		PaymentUiHelper.setHeaderText(this, "Add Money");
		((TextView) findViewById(PaymentViewIds.amount)).setText("Rs. " + getIntent().getStringExtra("pgAmount"));

		findViewById(PaymentViewIds.button_payment_gateway_add_card).setOnClickListener(this);
		findViewById(PaymentViewIds.button_netbanking).setOnClickListener(this);
		findViewById(PaymentViewIds.button_savedcard_pay).setOnClickListener(this);

		storedCards = null;
		if (!PaymentUiHelper.isBlank(CalraDorRequestHandler.fetchSavedCardUrl) && NetworkUtils.isOnline(this)) {
			new SavedCardFetchTask(this, true, this).execute();
		} else {
			// With no fetch, the button is hidden at once.
			onResult(false);
		}
	}

	/**
	 * Saved cards are offered only when the buyer has some.
	 */
	@Override
	public void onResult(boolean savedCardsLoaded) {
		// The argument is not read; only the array decides, so an empty list hides the button just
		// as a failed load does.
		boolean hasSavedCards = storedCards != null && storedCards.length > 0;
		findViewById(PaymentViewIds.button_savedcard_pay).setVisibility(hasSavedCards ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		String option;
		int id = v.getId();
		if (id == PaymentViewIds.button_netbanking) {
			option = "nb";
		} else if (id == PaymentViewIds.button_savedcard_pay) {
			option = "sc";
		} else {
			// Any other id, the add-card button included, picks the card option.
			option = "cc";
		}
		Intent intent = new Intent(getIntent());
		intent.setClass(this, PaymentHostActivity.class);
		intent.putExtra("extraData", option);
		// Sent as the string "true", not as a boolean extra.
		intent.putExtra("CardOrNetbanking", String.valueOf(true));
		PaymentUiHelper.startSecurely(this, intent);
	}

	@Override
	public void onBackPressed() {
		PaymentUiHelper.handleBackPressed(this);
	}
}

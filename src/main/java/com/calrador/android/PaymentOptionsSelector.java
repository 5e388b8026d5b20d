package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calrador.android.model.SavedCardResponse.CardDetails;

import java.util.Arrays;

/**
 * Lists the payment options the merchant allows (paymentOption: blank for all, or codes such as
 * "cc", "nb", "mw|cc") and opens the chosen one. With a single option it opens that one at once.
 * Coming back with extraData "true" shows the options again, or cancels when there was only one.
 * The flags and stored cards stay in statics for the other payment screens.
 */
public class PaymentOptionsSelector extends Activity implements View.OnClickListener, BooleanCallback {

	public static boolean isWallet, canShowSavedCard, isCCEnabled, isDCEnabled, isNBEnabled, isWalletEnabled;
	public static int paymentOptionsCount;
	public static CardDetails[] storedCards;

	/** The merchant's request, kept for when this screen is brought back without it. */
	private static Intent requestIntent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(PaymentLayoutIds.activity_payment_options_selector);
		PaymentUiHelper.setHeaderText(this, CalraDorRequestHandler.merchantname);
		((TextView) findViewById(PaymentViewIds.merchant)).setText(CalraDorRequestHandler.merchantname);
		((TextView) findViewById(PaymentViewIds.amount)).setText("Rs. " + CalraDorRequestHandler.amount);

		findViewById(PaymentViewIds.button_credit).setOnClickListener(this);
		findViewById(PaymentViewIds.button_debit).setOnClickListener(this);
		findViewById(PaymentViewIds.button_saved).setOnClickListener(this);
		findViewById(PaymentViewIds.button_netbanking).setOnClickListener(this);
		findViewById(PaymentViewIds.container_pg1).setOnClickListener(this);

		if (String.valueOf(true).equals(getIntent().getStringExtra("extraData"))) {
			if (paymentOptionsCount < 2) {
				CommonUtils.setErrorResult(requestIntent, "43", "User Cancelled Transaction", this);
			} else {
				showOptions();
			}
			return;
		}

		requestIntent = new Intent(getIntent());
		// The gateway screens read the amount to pay and the buyer under these names.
		requestIntent.putExtra("pgAmount", CalraDorRequestHandler.amount);
		requestIntent.putExtra("buyerEmail", CalraDorRequestHandler.email);
		requestIntent.putExtra("buyerPhoneNumber", CalraDorRequestHandler.cell);
		requestIntent.putExtra("returnUrl", CalraDorRequestHandler.pgResponseUrl);
		requestIntent.putExtra("merchantIpAddress", CardEncryptor.getIpAddress());
		isWallet = false;
		String method = CalraDorRequestHandler.paymentMethod;
		isCCEnabled = allows(method, "cc");
		isDCEnabled = allows(method, "dc");
		isNBEnabled = allows(method, "nb");
		isWalletEnabled = allows(method, "mw");
		paymentOptionsCount = 0;
		for (boolean enabled : new boolean[] {isCCEnabled, isDCEnabled, isNBEnabled, isWalletEnabled}) {
			if (enabled) {
				paymentOptionsCount++;
			}
		}
		storedCards = null;
		canShowSavedCard = (isCCEnabled || isDCEnabled)
				&& !PaymentUiHelper.isBlank(CalraDorRequestHandler.fetchSavedCardUrl);
		if (canShowSavedCard && NetworkUtils.isOnline(this)) {
			new SavedCardFetchTask(this, false, this).execute();
		} else {
			onResult(false);
		}
	}

	private static boolean allows(String paymentMethod, String code) {
		return PaymentUiHelper.isBlank(paymentMethod) || Arrays.asList(paymentMethod.split("\\|")).contains(code);
	}

	/**
	 * The saved cards are loaded (or could not be); a single option opens straight away.
	 */
	@Override
	public void onResult(boolean savedCardsLoaded) {
		if (paymentOptionsCount == 1) {
			openOption(isCCEnabled ? "cc" : isDCEnabled ? "dc" : isNBEnabled ? "nb" : "mw", true);
		}
		showOptions();
	}

	private void showOptions() {
		boolean hasSavedCards = canShowSavedCard && storedCards != null && storedCards.length > 0;
		findViewById(PaymentViewIds.button_credit).setVisibility(isCCEnabled ? View.VISIBLE : View.GONE);
		findViewById(PaymentViewIds.button_debit).setVisibility(isDCEnabled ? View.VISIBLE : View.GONE);
		findViewById(PaymentViewIds.button_saved).setVisibility(hasSavedCards ? View.VISIBLE : View.GONE);
		findViewById(PaymentViewIds.button_netbanking).setVisibility(isNBEnabled ? View.VISIBLE : View.GONE);
		findViewById(PaymentViewIds.container_pg1).setVisibility(isWalletEnabled ? View.VISIBLE : View.GONE);
		findViewById(PaymentViewIds.new_po_container).setVisibility(View.VISIBLE);
	}

	private void openOption(String code, boolean singleOption) {
		Intent intent = new Intent(requestIntent);
		intent.setClass(this, PaymentHostActivity.class);
		intent.putExtra("extraData", code);
		intent.putExtra("singleOpt", String.valueOf(singleOption));
		PaymentUiHelper.startSecurely(this, intent);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == PaymentViewIds.button_credit) {
			openOption("cc", false);
		} else if (id == PaymentViewIds.button_debit) {
			openOption("dc", false);
		} else if (id == PaymentViewIds.button_saved) {
			openOption("sc", false);
		} else if (id == PaymentViewIds.button_netbanking) {
			openOption("nb", false);
		} else if (id == PaymentViewIds.container_pg1) {
			openOption("mw", false);
		}
	}

	@Override
	public void onBackPressed() {
		CommonUtils.setErrorResult(requestIntent, "43", "User Cancelled Transaction", this);
	}
}

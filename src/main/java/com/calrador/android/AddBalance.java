/*
 * Shows the buyer's wallet balance, the order value, the merchant name and two HTML messages, all
 * read from the launching intent's extras, with one button that leads on to adding money. The
 * button first checks the connection, then marks the flow as a wallet payment and passes a full
 * copy of the intent to CardOrNetbanking, so every extra given to this screen reaches the next
 * one.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * The wallet balance does not cover the order (or the merchant asked for a top-up only): shows the
 * balance, the order value and how much to add, then goes on to add money.
 */
public class AddBalance extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When restoreState reports true, the screen is left without its layout or listeners.
		if (PaymentUiHelper.restoreState(savedInstanceState, this)) {
			return;
		}
		// Must come before setContentView; Android rejects window features requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(PaymentLayoutIds.activity_pg_payment_confirmation);
		PaymentUiHelper.setHeaderText(this, "Add Money");

		// A missing extra shows as the text "null": String.valueOf and string concatenation both
		// turn null into it, and String.valueOf also keeps Html.fromHtml from getting null.
		Intent intent = getIntent();
		((TextView) findViewById(PaymentViewIds.UsrMsg)).setText(Html.fromHtml(String.valueOf(intent.getStringExtra("userMsg"))));
		((TextView) findViewById(PaymentViewIds.walletBalTxt)).setText(
				getString(PaymentStringIds.wallet_balance_msg) + " Rs. " + intent.getStringExtra("walletBalance"));
		((TextView) findViewById(PaymentViewIds.orderValueAmount)).setText("Rs. " + intent.getStringExtra("amount"));
		((TextView) findViewById(PaymentViewIds.txtDebitToMerchant)).setText(
				getString(PaymentStringIds.wallet_pay_amount_msg) + " " + intent.getStringExtra("merchantname"));
		((TextView) findViewById(PaymentViewIds.addAmountMsg)).setText(Html.fromHtml(String.valueOf(intent.getStringExtra("addMoneyMsg"))));
		findViewById(PaymentViewIds.confButtonAdd).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtils.isOnline(this)) {
			new AlertDialog.Builder(this)
					.setTitle(PGWebView.CONNECTION_ERROR_TITLE)
					.setMessage("Please check your internet connection")
					.setPositiveButton("OK", new AddBalanceDismissListener(this))
					.show();
			// Nothing is started while offline; the buyer stays on this screen.
			return;
		}
		// Static, so the flag stays set for code that runs after this screen.
		PaymentOptionsSelector.isWallet = true;
		Intent intent = new Intent(getIntent());
		intent.setClass(this, CardOrNetbanking.class);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		PaymentUiHelper.handleBackPressed(this);
	}
}

/*
 * Screen that shows a wallet debit summary before payment. It shows the user email, wallet
 * balance, amount, merchant name and an optional extraData message, all taken from the launching
 * intent. confPayment encrypts a token from the email and starts WalletDebitTask with action
 * "debit" and a new request id. Back presses are handled by PaymentUiHelper.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import org.apache.http.message.BasicNameValuePair;

public class WalletDebitConfirmation extends Activity {

	Intent intent = new Intent();
	String mode = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When restoreState reports a restored instance, the whole screen setup is skipped.
		if (PaymentUiHelper.restoreState(savedInstanceState, this)) {
			return;
		}
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(PaymentLayoutIds.activity_wallet_debit_confirmation);
		PaymentUiHelper.setHeaderText(this, "Payment Status");
		intent = getIntent();
		mode = intent.getStringExtra("mode");
		TextView tv = (TextView) findViewById(PaymentViewIds.walletUsr);
		CharSequence currantText = tv.getText();
		// The layout text holds a "@@ee@@" placeholder, which is replaced with the escaped email
		// in highlighted bold.
		String string = currantText.toString().replace("@@ee@@", "<font color=#01b7c2><b>"+ htmlText(intent.getStringExtra("email")) + "</b></font>");
		tv.setText(Html.fromHtml(string));
		
		tv = (TextView) findViewById(PaymentViewIds.walletTopupSuccess);
		String extraData = getIntent().getStringExtra("extraData");
		// extraData is shown only when non-empty. It is rendered as HTML and made visible.
		if (extraData != null && extraData.length() > 0) {
			tv.setText(Html.fromHtml(extraData));
			tv.setVisibility(View.VISIBLE);
		}

		tv = (TextView) findViewById(PaymentViewIds.walletBalAmt);
		// Balance and amount are shown as given, prefixed with "Rs.".
		tv.setText("Rs. " + intent.getStringExtra("walletBalance"));

		tv = (TextView) findViewById(PaymentViewIds.walletPayAmt);
		tv.setText("Rs. " + intent.getStringExtra("amount"));

		tv = (TextView) findViewById(PaymentViewIds.payToMerchant);
		tv.setText(Html.fromHtml("You are about to authorize <font color=#01b7c2>"
						+ htmlText(intent.getStringExtra("merchantname"))
						+ "</font> for <font color=#01b7c2>Rs. "
						+ htmlText(intent.getStringExtra("amount")) + "</font>."));

		Button button = (Button) findViewById(PaymentViewIds.confPay);
		button.setText("Pay Now");

	}

	/**
	 * String.valueOf turns null into "null" before escaping, and "a<b" becomes "a&lt;b".
	 */
	private static String htmlText(String value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	public void confPayment(View v) {
		String token = CommonUtils.encryptToken(intent.getStringExtra("email"), WalletDebitConfirmation.this);
		new WalletDebitTask(WalletDebitConfirmation.this)
			.execute(new BasicNameValuePair[]{new BasicNameValuePair("action", "debit"),
					new BasicNameValuePair("token", token),
					new BasicNameValuePair("requestid",CommonUtils.generateRequestId(WalletDebitConfirmation.this))});
	}

	@Override
	public void onBackPressed() {
		PaymentUiHelper.handleBackPressed(this);
	}
}

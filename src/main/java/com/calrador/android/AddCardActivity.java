/*
 * Builds the add-card form with the shared expiry pickers. On the button it checks the number, the
 * name, the expiry and the connection, and stops at the first failure with a field error or a
 * toast. Only when all of them pass are the cleaned values copied into the fields and EncKeyTask
 * started with this activity.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Spinner;

/**
 * Saves a new card for the buyer: the fields are encrypted with the gateway's key and sent to the
 * add-card call (AddCardTask), which adds the card to the stored cards.
 */
public class AddCardActivity extends Activity implements View.OnClickListener {

	ProgressDialog progressDialog;
	/**
	 * Set by onClick just before EncKeyTask starts; they are null until the first valid tap, and
	 * each later valid tap overwrites them.
	 */
	String pan;
	String expiry_month;
	String expiry_year;
	String cvv;
	String encKey;
	String nameOnCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(PaymentLayoutIds.activity_add_card);
		PaymentUiHelper.setHeaderText(this, "Add Card");

		CreditCardFragment.fillExpirySpinners(this, (Spinner) findViewById(PaymentViewIds.spinner_month),
				(Spinner) findViewById(PaymentViewIds.spinner_year));
		findViewById(PaymentViewIds.btnAddCard).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		EditText numberField = (EditText) findViewById(PaymentViewIds.card_number);
		EditText nameField = (EditText) findViewById(PaymentViewIds.name_on_card);
		EditText cvvField = (EditText) findViewById(PaymentViewIds.editText_cvv);
		Spinner month = (Spinner) findViewById(PaymentViewIds.spinner_month);
		Spinner year = (Spinner) findViewById(PaymentViewIds.spinner_year);

		// Spaces, dashes and other non-digits are dropped, so "4111 1111-1111 1111" becomes 16
		// digits and passes the 12 to 19 check.
		String number = numberField.getText().toString().replaceAll("[^0-9]", "");
		if (number.length() < 12 || number.length() > 19) {
			numberField.setError("Enter a valid card number");
			return;
		}
		if (PaymentUiHelper.isBlank(nameField.getText().toString())) {
			nameField.setError("Enter the name on the card");
			return;
		}
		// Position 0 is the "MM" or "YYYY" heading that fillExpirySpinners puts first, so a picker
		// still at 0 means nothing was chosen.
		if (month.getSelectedItemPosition() == 0 || year.getSelectedItemPosition() == 0) {
			DialogHelper.showMessage(this, "Select the expiry month and year");
			return;
		}
		if (!NetworkUtils.isOnline(this)) {
			DialogHelper.showMessage(this, "Please check your internet connection");
			return;
		}
		PaymentUiHelper.hideKeyboard(v);
		pan = number;
		nameOnCard = nameField.getText().toString().trim();
		expiry_month = month.getSelectedItem().toString();
		expiry_year = year.getSelectedItem().toString();
		cvv = cvvField.getText().toString().trim();
		new EncKeyTask(this).execute();
	}
}

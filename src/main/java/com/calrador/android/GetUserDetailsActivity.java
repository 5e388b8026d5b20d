/*
 * Shows a form prefilled from the starting intent's "email" and "cell" extras. On OK it checks
 * both fields and, only if both pass, returns the trimmed values under the same keys with
 * RESULT_OK and finishes.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

/**
 * Asks the buyer for an email and a 10-digit mobile number when the merchant sent none or invalid
 * ones, and returns them as "email" and "cell".
 */
public class GetUserDetailsActivity extends Activity implements View.OnClickListener {

	private EditText editEmail;
	private EditText editPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because requesting a window feature after the
		// content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(PaymentLayoutIds.activity_get_userdetails);
		PaymentUiHelper.setHeaderText(this, "Your Details");

		editEmail = (EditText) findViewById(PaymentViewIds.editEmail);
		editPhone = (EditText) findViewById(PaymentViewIds.editPhone);
		// A missing extra gives null, which leaves the field empty.
		editEmail.setText(getIntent().getStringExtra("email"));
		editPhone.setText(getIntent().getStringExtra("cell"));
		findViewById(PaymentViewIds.btnGetDetailsOk).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The checks short-circuit, so the phone is only validated once the email has passed.
		if (!PaymentUiHelper.validateEmail(editEmail) || !PaymentUiHelper.validatePhone(editPhone)) {
			return;
		}
		PaymentUiHelper.hideKeyboard(v);
		Intent result = new Intent();
		// Values are trimmed here, so leading or trailing spaces never reach the caller.
		result.putExtra("email", editEmail.getText().toString().trim());
		result.putExtra("cell", editPhone.getText().toString().trim());
		setResult(RESULT_OK, result);
		finish();
	}
}

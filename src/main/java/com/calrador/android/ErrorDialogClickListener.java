/*
 * OK handler for the fragment's error alert, holding the code and message the alert was built
 * with. It passes them to CommonUtils.setErrorResult only when isValidationError is set; otherwise
 * the click only closes the alert.
 */
package com.calrador.android;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {

	final WalletRequestFragment		owner;

	private final boolean	isValidationError;

	private final String	code;

	private final String	message;

	ErrorDialogClickListener(final WalletRequestFragment owner, final boolean isValidationError,
			final String code, final String message) {
		this.owner = owner;
		this.isValidationError = isValidationError;
		this.code = code;
		this.message = message;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		if (isValidationError) {
			CommonUtils.setErrorResult(owner.intent, code, message, owner.activity);
		}
	}
}

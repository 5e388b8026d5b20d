/*
 * OK handler for the no-connection alert shown by WalletRequestFragment.onCheckUserResponse.
 * Clicking it ends the flow with error code 98 through the fragment's intent.
 */
package com.calrador.android;

import android.content.DialogInterface;

class InternetErrorClickListener implements DialogInterface.OnClickListener {

	final WalletRequestFragment	owner;

	InternetErrorClickListener(final WalletRequestFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		CommonUtils.setErrorResult(owner.intent, "98", "User Internet Not Working", owner.activity);
	}
}

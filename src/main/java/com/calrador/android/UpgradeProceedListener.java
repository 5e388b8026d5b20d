/*
 * OK handler of the account-upgrade prompt. It dismisses the dialog and lets the fragment continue
 * to the add-money or debit screen through navigateNext.
 */
package com.calrador.android;

import android.content.DialogInterface;

class UpgradeProceedListener implements DialogInterface.OnClickListener {

	final WalletRequestFragment	owner;

	UpgradeProceedListener(final WalletRequestFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		owner.navigateNext();
	}
}

/*
 * Cancel handler of the account-upgrade prompt. It dismisses the dialog and reports code 60, 'User
 * Authentication Failed', through the fragment's showMessage.
 */
package com.calrador.android;

import android.content.DialogInterface;

class UpgradeCancelListener implements DialogInterface.OnClickListener {

	final WalletRequestFragment	owner;

	UpgradeCancelListener(final WalletRequestFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		owner.showMessage("60", "User Authentication Failed", true);
	}
}

/*
 * Dialog button handler that dismisses the dialog that delivered the click, for any button value,
 * and keeps a final reference to the owning LoginSignupDialogActivity.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.dialogs;

import android.content.DialogInterface;

class DismissDialogClickListener implements
		android.content.DialogInterface.OnClickListener {
	final LoginSignupDialogActivity activity;

	DismissDialogClickListener(LoginSignupDialogActivity loginSignupDialogActivity) {
		this.activity=loginSignupDialogActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

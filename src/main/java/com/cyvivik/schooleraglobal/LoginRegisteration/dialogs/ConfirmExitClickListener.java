/*
 * Dialog button handler that, for any button pressed, passes the owning LoginSignupDialogActivity
 * to PermissionUtils.openAppSettings; it does not dismiss the dialog itself.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.dialogs;

import android.content.DialogInterface;

import com.cyvivik.base.utils.PermissionUtils;

class ConfirmExitClickListener implements
		android.content.DialogInterface.OnClickListener {
	final LoginSignupDialogActivity activity;

	ConfirmExitClickListener(LoginSignupDialogActivity loginSignupDialogActivity) {
		this.activity=loginSignupDialogActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PermissionUtils.openAppSettings(activity);
	}
}

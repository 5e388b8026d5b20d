/*
 * Handles the OK button of the no-connection alert raised by WalletRequestCheckUserTask. It ends
 * the flow with error code 98, using the intent and activity of the task's owning fragment.
 */
package com.calrador.android;

import android.content.DialogInterface;

class CheckUserInternetErrorListener implements DialogInterface.OnClickListener {

	final WalletRequestCheckUserTask	task;

	CheckUserInternetErrorListener(final WalletRequestCheckUserTask task) {
		this.task = task;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		CommonUtils.setErrorResult(task.owner.intent, "98", "User Internet Not Working", task.owner.activity);
	}
}

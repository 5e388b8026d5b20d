/*
 * OK handler for the no-connection alert raised by ValidateParamsTask. Clicking it ends the flow
 * with error code 98 through the owning fragment's intent.
 */
package com.calrador.android;

import android.content.DialogInterface;

class ValidateInternetErrorListener implements DialogInterface.OnClickListener {

	final ValidateParamsTask	task;

	ValidateInternetErrorListener(final ValidateParamsTask task) {
		this.task = task;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		CommonUtils.setErrorResult(task.owner.intent, "98", "User Internet Not Working", task.owner.activity);
	}
}

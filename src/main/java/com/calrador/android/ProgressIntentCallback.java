/*
 * Callback for the bank mapping load in startSecurely: it closes the progress dialog if it is
 * still showing and, only when the result is true, starts the pending intent from the stored
 * activity; on false the user stays on the current screen.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

class ProgressIntentCallback implements BooleanCallback

{
	private final ProgressDialog progressDialog;
	private final Activity activity;
	private final Intent intent;

	ProgressIntentCallback(ProgressDialog progressDialog, Activity activity, Intent intent)
	{
		this.progressDialog = progressDialog;
		this.activity = activity;
		this.intent = intent;
	}
	@Override
	public void onResult(boolean value) {
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
		if (value) {
			this.activity.startActivity(this.intent);
		}
	}
}

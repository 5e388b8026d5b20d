/*
 * Click handler that opens the add-card screen, copying the current activity's intent so its
 * extras carry over, and launching it through PaymentUiHelper.startSecurely.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class AddCardClickListener implements View.OnClickListener

{
	private final Activity activity;

	AddCardClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent addCardActivity = new Intent(activity.getIntent());
		addCardActivity.setClass(activity, AddCardActivity.class);

		PaymentUiHelper.startSecurely(activity, addCardActivity);
	}
}

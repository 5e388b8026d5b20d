/*
 * Handles a tap on one card row inside the navigation drawer. Both launch paths copy the current
 * intent's extras, go through startSecurely, and then close the drawer.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.calrador.android.model.SavedCardResponse.CardDetails;

class CardItemClickListener implements View.OnClickListener

{
	private final Activity activity;
	private final CardDetails details;
	private final int index;
	private final DrawerLayout drawerLayout;

	CardItemClickListener(Activity activity, CardDetails details, int index,
			DrawerLayout drawerLayout) {
		this.activity = activity;
		this.details = details;
		this.index = index;
		this.drawerLayout = drawerLayout;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.activity.getIntent());

		// A row built with null details is the add-card row and opens the add-card screen; a card
		// row opens PaymentHostActivity in saved-card mode "sc" with the row index.
		if (this.details == null) {
			intent.setClass(activity, AddCardActivity.class);
		}

		else {

			intent.setClass(activity, PaymentHostActivity.class);
			intent.putExtra("extraData", "sc");
			intent.putExtra("selected_card_index", this.index);
		}
		PaymentUiHelper.startSecurely(activity, intent);

		this.drawerLayout.closeDrawer(Gravity.LEFT);
	}
}

/*
 * Handles taps on top-level drawer entries by opening PaymentHostActivity with extraData set to
 * the tapped option's code, such as "cc" or "nb", keeping the current intent's extras and closing
 * the drawer afterwards.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {

	private final Activity activity;
	private final DrawerLayout drawerLayout;

	DrawerItemClickListener(Activity activity, DrawerLayout drawerLayout)

	{
		this.activity = activity;
		this.drawerLayout = drawerLayout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from DrawerListAdapter.getItem, so this cast holds only while that
		// adapter backs the list.
		PaymentOption option = (PaymentOption) ((Adapter) parent.getAdapter()).getItem(position);

		Intent intent = new Intent(activity.getIntent());
		intent.setClass(activity, PaymentHostActivity.class);
		intent.putExtra("extraData", option.code);
		PaymentUiHelper.startSecurely(activity, intent);

		drawerLayout.closeDrawer(Gravity.LEFT);

	}
}

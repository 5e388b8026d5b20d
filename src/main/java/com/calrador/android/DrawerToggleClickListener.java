/*
 * Menu-button handler that opens the start-side drawer when it is closed and closes it when it is
 * open, so each tap flips its state.
 */
package com.calrador.android;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

class DrawerToggleClickListener implements View.OnClickListener {
	private final DrawerLayout drawerLayout;

	DrawerToggleClickListener(DrawerLayout drawerLayout) {
		this.drawerLayout = drawerLayout;
	}

	@Override
	public void onClick(View v) {
		if (this.drawerLayout.isDrawerOpen(Gravity.START)) {
			this.drawerLayout.closeDrawer(Gravity.START);
		} else {
			this.drawerLayout.openDrawer(Gravity.START);
		}
	}
}

/*
 * Click listener whose onClick does nothing; attaching it makes a view consume taps without any
 * action.
 */
package com.calrador.android;

import android.view.View;

class NoOpClickListener implements View.OnClickListener
{
	final DrawerListAdapter adapter;

	NoOpClickListener(DrawerListAdapter adapter)
	{
	  this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}
}

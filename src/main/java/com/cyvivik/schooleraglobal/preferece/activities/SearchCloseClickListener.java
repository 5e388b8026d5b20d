/*
 * Closes the search bar by showing the action bar again and hiding the search field and its
 * divider. It then moves focus back to the search view and clears the query without submitting it.
 */
package com.cyvivik.schooleraglobal.preferece.activities;

import android.view.View;

import com.ralbedor.iprofapp.R;

class SearchCloseClickListener implements View.OnClickListener {

	private final PrefereceActivity activity;

	SearchCloseClickListener(PrefereceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.actionBar.show();
		activity.etSearch.setVisibility(View.GONE);
		activity.findViewById(R.id.view_divider).setVisibility(View.GONE);
		activity.searchView.setFocusable(true);
		activity.searchView.requestFocus();
		activity.searchView.setQuery("", false);
	}
}

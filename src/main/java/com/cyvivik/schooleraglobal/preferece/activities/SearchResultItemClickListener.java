/*
 * Toggles a search result row. The row's sub text view shows the state, and the result adapter
 * records it by position through selectItem or deselectItem.
 */
package com.cyvivik.schooleraglobal.preferece.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralbedor.iprofapp.R;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {

	private final PrefereceActivity activity;

	SearchResultItemClickListener(PrefereceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		final TextView name = (TextView) arg1.findViewById(R.id.sub);

		if (name.isSelected()) {
			name.setSelected(false);
			activity.searchresulitAdapter.deselectItem(arg2);
		} else {
			name.setSelected(true);
			activity.searchresulitAdapter.selectItem(arg2);
		}

	}

}

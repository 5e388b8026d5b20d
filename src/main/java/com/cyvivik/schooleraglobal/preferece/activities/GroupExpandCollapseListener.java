/*
 * Keeps one group of the main expandable list open by collapsing every other group, counted from
 * the list adapter, whenever a group expands.
 */
package com.cyvivik.schooleraglobal.preferece.activities;

import android.widget.ExpandableListView;

class GroupExpandCollapseListener implements ExpandableListView.OnGroupExpandListener {

	private final PrefereceActivity activity;

	GroupExpandCollapseListener(PrefereceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		int len = activity.listAdapter.getGroupCount();
		for (int i = 0; i < len; i++) {
			if (i != groupPosition) {
				activity.expListView.collapseGroup(i);
			}
		}

	}
}

/*
 * When a drawer group expands, every other group is collapsed. The expanded group is stored as
 * lastExpandedPosition and passed to the adapter's onGroupExpanded.
 */
package com.cyvivik.schooleraglobal.preferece.activities;

import android.widget.ExpandableListView;

class DrawerGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

	private final PrefereceActivity activity;

	DrawerGroupExpandListener(PrefereceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupExpand(int groupPosition) {

		int len = activity._drawerlistAdapter.getGroupCount();
		for (int i = 0; i < len; i++) {
			if (i != groupPosition) {
				activity.outer_explist.collapseGroup(i);
			} else {
				activity.lastExpandedPosition = groupPosition;
				if (activity._drawerlistAdapter.isPopularCourses()) {
					activity._drawerlistAdapter.onGroupExpanded(groupPosition);
				} else {
					activity._drawerlistAdapter.onGroupExpanded(groupPosition);
				}
			}
		}

	}
}

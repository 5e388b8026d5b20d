/*
 * Toggles selection of a child row in the drawer's expandable list. The row's sub text view shows
 * the selected state, and the drawer adapter records it. The adapter uses the popular-course or
 * category method, with the header list that matches its current mode.
 */
package com.cyvivik.schooleraglobal.preferece.activities;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.preferece.models.Popular_courses;
import com.cyvivik.schooleraglobal.preferece.models.Subcategory;
import com.ralbedor.iprofapp.R;

class DrawerChildClickListener implements ExpandableListView.OnChildClickListener {

	private final PrefereceActivity activity;

	DrawerChildClickListener(PrefereceActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView arg0, View arg1, int arg2,
			int arg3, long arg4) {

		final TextView name = (TextView) arg1.findViewById(R.id.sub);

		if (name.isSelected()) {
			name.setSelected(false);
			if (activity._drawerlistAdapter.isPopularCourses()) {
				activity._drawerlistAdapter
						.deselectPopularChild(activity.drawer_most_list_DataHeader
								.get(arg2), arg2, arg3);
			} else {
				// The category methods take the child position before the group position, the
				// reverse of the popular-course methods.
				activity._drawerlistAdapter.deselectCategoryChild(activity.drawer_list_DataHeader
						.get(arg2), arg3, arg2);
			}

		} else {
			name.setSelected(true);
			if (activity._drawerlistAdapter.isPopularCourses()) {
				activity._drawerlistAdapter.selectPopularChild(
						activity.drawer_most_list_DataHeader.get(arg2),
						arg2, arg3);
			} else {
				activity._drawerlistAdapter.selectCategoryChild(activity.drawer_list_DataHeader
						.get(arg2), arg3, arg2);
			}
		}

		// Returning false reports the click as not handled, so the list's default child-click
		// handling still runs.
		return false;
	}

}

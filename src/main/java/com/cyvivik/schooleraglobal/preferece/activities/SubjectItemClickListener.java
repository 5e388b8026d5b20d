/*
 * Opens subject selection for a tapped search result. The item's subjects, ids and names are
 * loaded into the result adapter, and any earlier selection is reset. The drawer then switches
 * from the category list to the subject list and opens.
 */
package com.cyvivik.schooleraglobal.preferece.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.schooleraglobal.preferece.models.List;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

class SubjectItemClickListener implements AdapterView.OnItemClickListener {

	private final PrefereceActivity activity;

	SubjectItemClickListener(PrefereceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		try {

			// The tapped position indexes activity._lists directly, so that list must follow the
			// adapter's order. Any error is reported rather than thrown.
			List modelList = activity._lists
					.get(arg2);

			ArrayList<List.Subject> subjectList = modelList.getSubject();

			activity.searchresulitAdapter.setSubjects(subjectList,
					modelList.getCat_id(), modelList.getSub_cat_id(),
					modelList.getGrade_id());
			activity.searchresulitAdapter.setTitles(modelList.getCat_name(),
					modelList.getSub_cat_name(), modelList.getGrade_name());
			activity.searchresulitAdapter.resetSelection();
			activity.searchresulitAdapter.notifyDataSetChanged();
			activity.outer_explist.setVisibility(View.GONE);
			activity._search_data_lists.setVisibility(View.VISIBLE);
			activity._mdrawerLayout.openDrawer(5);
			((TextView) activity.findViewById(R.id.title))
					.setText("Please Select Subject");

		} catch (Exception e) {
			ErrorLogger.reportError(e);
		}
	}
}

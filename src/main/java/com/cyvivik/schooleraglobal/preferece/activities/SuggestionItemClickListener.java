package com.cyvivik.schooleraglobal.preferece.activities;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.cyvivik.schooleraglobal.preferece.models.List;

/**
 * Tapping a suggestion runs a fresh full search (type 0) from page 1, as a submitted query does,
 * using the suggestion's grade name as the query text.
 */
class SuggestionItemClickListener implements AdapterView.OnItemClickListener {

	private final PrefereceActivity activity;

	SuggestionItemClickListener(PrefereceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		try {
			List list = activity.mSuggList.get(arg2);

			activity.pageNo = 1;
			activity._msearch_txt = list.getGrade_name();
			activity.makeSearchRequest(0);

			activity.courseSearchAdapter.clear();
		} catch (Exception e) {
			Log.e("SuggestionItemClick", "Suggestion search failed", e);
		}
	}
}

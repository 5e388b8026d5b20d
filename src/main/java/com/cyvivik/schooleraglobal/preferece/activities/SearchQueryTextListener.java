/*
 * Runs the activity's course search from a SearchView. A submit starts a full search (type 0) and
 * a typed change starts a suggestion search (type 1). Both go through makeSearchRequest and share
 * the page, text and suggestion-flag state on the activity.
 */
package com.cyvivik.schooleraglobal.preferece.activities;

import android.support.v7.widget.SearchView;
import android.view.View;

import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.MessageUtils;

class SearchQueryTextListener implements SearchView.OnQueryTextListener {

	private final PrefereceActivity activity;

	SearchQueryTextListener(PrefereceActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		activity.showSuggestion = false;
		// An empty query shows a prompt and returns true, marking the submit as handled; a
		// non-empty query returns false.
		if (query.equalsIgnoreCase("")) {

			MessageUtils.showMessage(activity,
					"Please Fill Search Keywords");
		} else {
			// Resetting pageNo to 1 makes a new query start from the first page rather than the
			// page reached by scrolling.
			activity.pageNo = 1;
			activity._msearch_txt = query;

			activity.makeSearchRequest(0);

			activity.courseSearchAdapter.clear();

			return false;
		}
		return true;
	}

	/**
	 * Suggestions are fetched from 3 characters on, from page 1. The first change after a submit is
	 * skipped because showSuggestion is false then; it is set true afterwards.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		try {
			if (activity.showSuggestion && newText.length() >= 3) {
				activity.pageNo = 1;
				activity.filterText = newText;
				activity._msearch_txt = newText;
				activity.makeSearchRequest(1);

			} else {
				activity.listSKeywords.setVisibility(View.GONE);
				activity.content.setVisibility(View.VISIBLE);
			}
			activity.showSuggestion = true;
		} catch (Exception e) {
			ErrorLogger.reportError(e);
		}

		return false;
	}
}

/*
 * Both callbacks set pageNo, _msearch_txt and showSuggestion on the activity and start requests
 * through makeSearchRequest, type 0 for a full search and type 1 for suggestions.
 */
package com.cyvivik.schooleraglobal.preferece.activities;

import android.support.v7.widget.SearchView;
import android.view.View;

import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.MessageUtils;

/**
 * A submitted query starts a fresh search at page 1, and typed text of 3 or more characters
 * fetches suggestions, also from page 1.
 */
class SearchSuggestionQueryListener implements SearchView.OnQueryTextListener {

	private final PrefereceActivity activity;

	SearchSuggestionQueryListener(PrefereceActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Clearing showSuggestion stops the next text change from starting a suggestion request;
		// onQueryTextChange sets it back to true.
		activity.showSuggestion = false;
		if (query.equalsIgnoreCase("")) {

			MessageUtils.showMessage(activity,
					"Please Fill Search Keywords");
		} else {
			activity.pageNo = 1;
			activity._msearch_txt = query;

			activity.makeSearchRequest(0);

			activity.courseSearchAdapter.clear();

			return false;
		}
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		try {
			// Text under 3 characters, or the first change after a submit, hides the suggestion
			// list and shows the main content instead.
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

/*
 * Applies search replies by type. Type 0 parses a full result into SearchPreferencesModel and
 * shows it, and any other type passes the raw reply to the suggestion display. For a full search,
 * a failed later page rolls pageNo back so that page can be asked for again.
 */
package com.cyvivik.schooleraglobal.preferece.activities;

import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.schooleraglobal.preferece.models.SearchPreferencesModel;

class SearchResponseCallback implements UpdateViewListener {

	private final PrefereceActivity activity;
	private final int searchType;

	SearchResponseCallback(PrefereceActivity activity, int searchType) {
		this.activity = activity;
		this.searchType = searchType;
	}

	@Override
	public void updateView(String message, boolean requestSuccess, int id) {
		if (searchType == 0) {
			try {
				// isLoading is cleared on every full-search reply, success or not, so paging can
				// resume.
				activity.isLoading = false;
				if (requestSuccess) {
					activity.removeProgressDialog();
					activity.searchPreferencesModel = new com.google.gson.Gson().fromJson(
							message, SearchPreferencesModel.class);

					if (!activity.searchPreferencesModel.getStatus()) {
						// A false status on page 1 is shown as a message; on a later page it only
						// steps back, for example from page 3 to page 2. The result is shown in
						// both cases.
						if (activity.pageNo == 1)
							MessageUtils.showMessage(activity,
									activity.searchPreferencesModel.getMessage());
						else
							activity.pageNo = activity.pageNo - 1;
					}
					activity.showSearchResult(activity.searchPreferencesModel
							.getResult_data());
				} else {
					if (activity.pageNo != 1)
						activity.pageNo = activity.pageNo - 1;
				}
			} catch (Exception e) {
				if (activity.pageNo != 1)
					activity.pageNo = activity.pageNo - 1;
				e.printStackTrace();
			}
		} else {
			try {
				activity.showSearchSuggestionResult(message);
			} catch (Exception e) {
				ErrorLogger.reportError(e);
			}
		}

	}
}

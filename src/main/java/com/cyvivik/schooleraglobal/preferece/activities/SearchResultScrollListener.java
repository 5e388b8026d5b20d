package com.cyvivik.schooleraglobal.preferece.activities;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

/**
 * Asks for the next search page as the result list nears its end.
 */
class SearchResultScrollListener implements AbsListView.OnScrollListener {

	private final PrefereceActivity activity;

	SearchResultScrollListener(PrefereceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int pFirstVisibleItem,
			int pVisibleItemCount, int pTotalItemCount) {
		try {
			@SuppressWarnings("unused")
			int last_item = pFirstVisibleItem + pVisibleItemCount;

			// Check if we are down to the last entry, if we are trigger a
			// request to load more data
			boolean loadingCondition = false;

			// Example: first visible 10, 8 visible, 19 total. Since 18 >= 18, loading starts one
			// row before the last.
			loadingCondition = pFirstVisibleItem + pVisibleItemCount >= pTotalItemCount - 1;

			// Requires no request in flight and a visible card list. The count from the last
			// response caps paging.
			if (!activity.isLoading
					&& loadingCondition
					&& activity._cardList.getVisibility() == View.VISIBLE) {
				// Load the next page while fewer items are shown than the
				// total count reported by the search result
				if (pTotalItemCount < Integer.parseInt(activity.searchPreferencesModel
						.getResult_data().getCount())) {

					// pageNo is advanced before the request. SearchResponseCallback steps it back
					// if the page fails.
					activity.pageNo++;
					activity.makeSearchRequest(0);
				}
			}
		} catch (Exception e) {
			Log.w("SearchResultScrollListener", "Could not check for next search page", e);
		}

	}

}

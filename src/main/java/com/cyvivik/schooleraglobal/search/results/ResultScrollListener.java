package com.cyvivik.schooleraglobal.search.results;

import android.widget.AbsListView;

/**
 * Requests the next page of results once the last row becomes visible.
 */
class ResultScrollListener implements AbsListView.OnScrollListener {

        private final SearchResultsFragment searchResultsFragment;

        ResultScrollListener(SearchResultsFragment searchResultsFragment) {
            this.searchResultsFragment = searchResultsFragment;
        }

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		/**
		 * Paging stops when courseRecords is null, already holds totalCount records, or the
		 * adapter is empty.
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// If it isn't currently loading and more results remain, we check to see if we have
			// reached the bottom of the list (or even if the list doesn't fill the screen).
			// If so, we request the next page.
			// loadingMore limits the loading call to one at a time.
			if (!searchResultsFragment.loadingMore && (searchResultsFragment.courseRecords != null) && (!(searchResultsFragment.courseRecords != null && searchResultsFragment.courseRecords.size() == searchResultsFragment.totalCount)) && (searchResultsFragment.resultsAdapter != null) && (searchResultsFragment.resultsAdapter.getCount() != 0)) {
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					// Switching to "Course" makes the response get appended. After the first page,
					// pageNo becomes 2, and any current filter is sent with the request.
					searchResultsFragment.searchType = "Course";
					searchResultsFragment.pageNo = ++searchResultsFragment.coursePage;
					searchResultsFragment.loadingMore = true;
					searchResultsFragment.sendRequest(194, null, true, SearchResultsFragment.filterIntent);
				}
			}

		}

	}

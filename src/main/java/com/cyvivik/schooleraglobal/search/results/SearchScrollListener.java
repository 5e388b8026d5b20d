/*
 * Drives paging of the video results list. When the user scrolls to the last item and more results
 * remain, it asks the fragment to load the next page, using the loadingMore, pageCount and pageNo
 * state it shares with the fragment.
 */
package com.cyvivik.schooleraglobal.search.results;

import android.widget.AbsListView;

class SearchScrollListener implements AbsListView.OnScrollListener {

    final VideoResultsFragment fragment;

    SearchScrollListener(VideoResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Paging runs only when no load is pending, fewer than totalCount videos are held, and the
        // adapter has rows.
        if (!fragment.loadingMore && fragment.videos != null && (fragment.videos == null || fragment.videos.size() != fragment.totalCount) && fragment.adapter != null && fragment.adapter.getCount() != 0) {

            // load the next page once the last item is visible
            boolean loadMore = firstVisibleItem + visibleItemCount == totalItemCount;

            if (loadMore) {

                fragment.searchType = "Video";
                fragment.pageNo = ++fragment.pageCount;
                // This is set before the load starts, so later scroll events skip paging while it
                // stays true.
                fragment.loadingMore = true;
                fragment.loadResults(194, true);

            }
        }

    }


}

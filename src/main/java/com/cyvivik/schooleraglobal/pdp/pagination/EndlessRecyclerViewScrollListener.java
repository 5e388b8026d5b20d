package com.cyvivik.schooleraglobal.pdp.pagination;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore with the next page number once the list scrolls within visibleThreshold items
 * of its end. Only one load is pending at a time.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
	public static String TAG = EndlessRecyclerViewScrollListener.class
			.getSimpleName();
	// The minimum amount of items to have below your current scroll position
	// before loading more.
	private int visibleThreshold = 1;
	// The total number of items in the dataset after the last load
	private int previousTotal = 0;
	// True if we are still waiting for the last set of data to load.
	private boolean loading = true;
	// Sets the starting page index
	private int currentPage = 1;
	private LinearLayoutManager layoutManager;
	int firstVisibleItem, visibleItemCount, totalItemCount;
	public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	}

	@Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
		// A pending load ends only when the item count grows past the count saved at the last
		// load. A load that adds nothing leaves loading true, so no further page is requested.
		if (loading && totalItemCount > previousTotal) {
			loading = false;
			previousTotal = totalItemCount;
		}
		// Example: 20 items, 5 on screen, first visible at 14. Since 20 - 5 = 15 <= 14 + 1, page 2
		// is requested.
		if (!loading
				&& totalItemCount - visibleItemCount <= (firstVisibleItem + visibleThreshold)) {
			// End has been reached
			currentPage++;
			onLoadMore(currentPage);
			loading = true;
		}
	}

	// Defines the process for actually loading more data based on page
	public abstract void onLoadMore(int page);
}

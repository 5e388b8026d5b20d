/*
 * On each onLoadMore from its endless-scroll base class, it requests the next review page. It does
 * so only if the adapter's hasMore flag is set and the course record's total is higher than the
 * rows held.
 */
package com.cyvivik.schooleraglobal.pdp.similarcourses;

import android.support.v7.widget.LinearLayoutManager;

import com.cyvivik.schooleraglobal.pdp.pagination.EndlessRecyclerViewScrollListener;

class ReviewScrollListener extends EndlessRecyclerViewScrollListener {
    final ReviewListingFragment fragment;

    ReviewScrollListener(ReviewListingFragment fragment, LinearLayoutManager linearLayoutManager) {
        super(linearLayoutManager);
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(int page) {
        // The page argument is not used. Paging follows fragment.pageNo, and the total must be
        // numeric text.
        int reviewCount = Integer.parseInt(fragment.course.getTotal_reviews());
        if (fragment.reviewAdapter.isHasMore() && reviewCount > fragment.reviewAdapter.reviews.size()) {
            // hasMore is cleared first, so repeated calls add no second placeholder. For example,
            // with a total of 25 and 10 rows, a null row makes 11, pageNo goes from 0 to 1, and
            // page 1 is fetched.
            fragment.reviewAdapter.setHasMore(false);
            fragment.reviewAdapter.reviews.add(null);
            fragment.reviewAdapter.notifyItemInserted(fragment.reviewAdapter.reviews.size() - 1);
            fragment.pageNo++;
            fragment.fetchPage(170, null, false);
        }
    }
}

/*
 * Loads the next page of test results when the test list is scrolled to its end. It asks only when
 * no request is running, fewer tests are loaded than the server total, and the adapter has rows.
 */
package com.cyvivik.schooleraglobal.search.results;

import android.widget.AbsListView;

class TestListScrollListener implements AbsListView.OnScrollListener {

  TestResultsFragment owner;

  TestListScrollListener(TestResultsFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onScrollStateChanged(AbsListView arg0, int arg1) {
  }

  @Override
  public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    if (!owner.loading && owner.tests != null && owner.tests.size() != owner.totalCount) {
      if (owner.adapter != null && owner.adapter.getCount() != 0) {
        // The last row is visible; for example, first 10 plus 5 visible equals 15 total.
        // totalItemCount includes the suggestion header.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
          owner.loading = true;
          owner.typeFlag = "Test";
          owner.pageNo = (++owner.pageCounter);
          // "Test" mode makes the request show the inline loader instead of the dialog, and makes
          // the reply append to the list.
          owner.requestTests(194, true);
        }
      }
    }
  }
}

/*
 * Callback a paging adapter invokes when its list needs the next page.
 */
package com.cyvivik.schooleraglobal.taketest.adapters;

public interface LoadMoreListener {
	void loadMoreItems();
}

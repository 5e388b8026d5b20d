/*
 * Base list adapter that shows the loaded items followed by one trailing loader row, and asks a
 * LoadMoreListener for the next page when that row is drawn. Subclasses build the item and loader
 * views, and the position decides which one is used. getView sets an in-progress flag and addData
 * clears it, so only one page request is pending at a time. setTotalItemCount must hold the full
 * item count, because paging continues only while that total exceeds the loaded size.
 */
package com.cyvivik.schooleraglobal.taketest.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class PagingListAdapter<T> extends BaseAdapter{
	private static final int VIEW_TYPE_ITEM = 0;
	private static final int VIEW_TYPE_LOADER = 1;
	private boolean isToHideLoader= false; 
	private boolean isHitInProgress;
	private List<T> data;
	private static final int VIEW_TYPES = 2;
	private LoadMoreListener onLoadMoreItems;
	private int totalItemCount;
	
	public PagingListAdapter(LoadMoreListener loadMoreListener) {
		this.onLoadMoreItems = loadMoreListener;
	}
	
	@Override
	public int getCount() {
		// One extra slot is kept for the loader row, so with 5 items getCount is 6 and position 5
		// is the loader. Null or empty data gives 0, so no loader and no request appear before the
		// first page.
		return isEmpty(data)? 0: data.size() + 1;
	}

	public List<T> getData() {
		return data;
	}

	private boolean isEmpty(List<T> data) {
		return null == data || data.isEmpty();
	}

	@Override
	public T getItem(int position) {
		return (data != null && position  < data.size()) ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case VIEW_TYPE_ITEM:
			convertView = getListItemView(position, convertView, parent);
			break;
		case VIEW_TYPE_LOADER:
			convertView = getLoadingView(position, convertView, parent);
			
			// The loader row stays in the list but collapses to GONE once everything is loaded
			// (for example total 20 and size 20) or when hiding is requested.
			if(!isToHideLoader() && isPaging()) {
				convertView.setVisibility(View.VISIBLE);
			} else {
				convertView.setVisibility(View.GONE);
			}
		default:
			break;
		}
		
		// The request fires only at the loader position, only while more items remain, and only
		// when none is pending. isPaging is checked first, so data.size() is never read when data
		// is null.
		if((isPaging() && position == data.size() && !isHitInProgress) && (onLoadMoreItems != null)) {
			isHitInProgress = true;
			setToHideLoader(false);
			onLoadMoreItems.loadMoreItems();
		}
		return convertView;
	}

	public abstract View getListItemView(int position, View convertView, ViewGroup parent);
	
	public abstract View getLoadingView(int position, View convertView, ViewGroup parent);

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPES;
	}

	@Override
	public int getItemViewType(int position) {
		return (data != null && position  < data.size() ) ? VIEW_TYPE_ITEM: VIEW_TYPE_LOADER;
	}
	
	/**
	 * The first page's list object becomes the backing list, and later pages are appended to it.
	 * Each call ends the pending request.
	 */
	public void addData(List<T> data) {
		if(this.data == null) {
			this.data = data;
		} else {
			this.data.addAll(data);
		}
		isHitInProgress = false;
	}
	
	public void clear() {
		if(data !=null) {
			data.clear();
		}
	}
	
	public void clearThenAdd(ArrayList<T> data) {
		clear();
		addData(data);
	}
	
	public boolean isToHideLoader() {
		return isToHideLoader;
	}
	
	public void setToHideLoader(boolean isToHideLoader) {
		this.isToHideLoader = isToHideLoader;
	}
	
	public void reset() {
		clear();
		setToHideLoader(false);
	}

	public int getTotalItemCount() {
		return totalItemCount;
	}

	public void setHitInProgress(boolean isHitInProgress) {
		this.isHitInProgress = isHitInProgress;
	}

	public void setTotalItemCount(int totalItemCount) {
		this.totalItemCount = totalItemCount;
	}

	public boolean isPaging() {
		return data != null && getTotalItemCount() > data.size();
	}

	public LoadMoreListener getOnLoadMoreItems() {
		return onLoadMoreItems;
	}

	public void setOnLoadMoreItems(LoadMoreListener onLoadMoreItems) {
		this.onLoadMoreItems = onLoadMoreItems;
	}
}

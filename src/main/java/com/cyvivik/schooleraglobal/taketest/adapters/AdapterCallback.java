package com.cyvivik.schooleraglobal.taketest.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * The two rows a paged list draws: a data row and the loader row after the data (see
 * PagingListAdapter).
 */
public interface AdapterCallback {

    View getListItemView(int position, View convertView, ViewGroup parent);

    View getLoadingView(int position, View convertView, ViewGroup parent);
}

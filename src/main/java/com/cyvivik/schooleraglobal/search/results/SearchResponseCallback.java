/*
 * Response listener for the results fragment's network requests. It passes the activity, the
 * update-view listener and the request code to the base class, and keeps a reference to the
 * fragment.
 */
package com.cyvivik.schooleraglobal.search.results;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class SearchResponseCallback extends StringResponseListener {
    final SearchResultsFragment searchResultsFragment;

    SearchResponseCallback(SearchResultsFragment $searchResultsFragment, Activity activity, UpdateViewListener listener, int apicode) {
        super(activity, listener, apicode);
        searchResultsFragment = $searchResultsFragment;
    }
}

/*
 * Response listener for search requests. It passes the activity, view updater and request code to
 * StringResponseListener and keeps a reference to the results fragment.
 */
package com.cyvivik.schooleraglobal.search.results;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class SearchRequestCallback extends StringResponseListener {

    final VideoResultsFragment fragment;

    SearchRequestCallback(VideoResultsFragment fragment, Activity activity, UpdateViewListener updateViewListener, int reqCode) {
        super(activity, updateViewListener, reqCode);
        this.fragment = fragment;
    }

}

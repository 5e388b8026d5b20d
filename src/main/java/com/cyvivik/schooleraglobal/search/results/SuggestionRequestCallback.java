/*
 * Passes the activity, the listener that should receive updateView and the request code to the
 * StringResponseListener base, and keeps the fragment in a field.
 */
package com.cyvivik.schooleraglobal.search.results;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class SuggestionRequestCallback extends StringResponseListener {

    final SearchLandingFragment suggestionFragment;

    SuggestionRequestCallback(SearchLandingFragment fragment, Activity activity, UpdateViewListener updateViewListener, int requestCode) {
        super(activity, updateViewListener, requestCode);
        suggestionFragment = fragment;
    }
}

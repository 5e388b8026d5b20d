/*
 * Hands the activity, the view listener and the request code to the base response listener, and
 * keeps the search result fragment that created it.
 */
package com.cyvivik.schooleraglobal.search.results;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class SearchResultCallback extends StringResponseListener {

  SearchResultFragment owner;

  SearchResultCallback(SearchResultFragment owner, Activity arg0, UpdateViewListener arg1, int arg2) {
    super(arg0, arg1, arg2);
    this.owner = owner;
  }
}

/*
 * Hands the activity, the view listener and the request code to the base response listener, and
 * keeps the test results fragment that created it.
 */
package com.cyvivik.schooleraglobal.search.results;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class TestResultsCallback extends StringResponseListener {

  TestResultsFragment owner;

  TestResultsCallback(TestResultsFragment owner, Activity activity, UpdateViewListener viewListener,
      int reqId) {
    super(activity, viewListener, reqId);
    this.owner = owner;
  }
}

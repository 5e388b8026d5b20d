/*
 * Listener for the chapter-list POST in loadSuggestedCourses; it forwards its arguments to
 * StringResponseListener, and the caller passes the fragment with code 22, which updateView parses
 * as chapter data.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class SuggestedCoursesRequest extends StringResponseListener {
  // internal instance variable/s
  
  final DoubtComposeFragment fragment;
  
  
  // constructor
  
  SuggestedCoursesRequest(final DoubtComposeFragment fragment, final Activity activity,
                          final UpdateViewListener mListener, final int mRequestCode) {
    super(activity, mListener, mRequestCode);
    
    this.fragment = fragment;
    
  }
  
}

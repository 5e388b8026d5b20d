/*
 * String response listener that passes its activity, update callback and task id straight to
 * StringResponseListener and holds the test-taking fragment in a package-visible field.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class SubmitTestTask extends StringResponseListener {
  final TakeTestFragment fragment;

  SubmitTestTask(
      TakeTestFragment fragment,
      Activity activity,
      UpdateViewListener updateViewListener,
      int taskId) {
    super(activity, updateViewListener, taskId);
    this.fragment = fragment;
  }
}

/*
 * Response listener that adds only a reference to the owning BatchDetailFragment; all handling of
 * the string response comes from StringResponseListener, which is set up with the given activity,
 * view listener and request code.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class LoaderTask
  extends StringResponseListener
{
  final BatchDetailFragment fragment;
  
  LoaderTask(BatchDetailFragment fragment, Activity activity, UpdateViewListener updateViewListener, int requestCode)
  {
    super(activity, updateViewListener, requestCode);
    this.fragment = fragment;
  }
}

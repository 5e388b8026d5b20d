/*
 * Timer task that, on each run, posts RefreshRunnable to the fragment's activity so that the
 * unattempted list redraws on the UI thread.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.app.Activity;
import java.util.TimerTask;

class RefreshTimerTask
  extends TimerTask
{
  final CourseBatchFragment fragment;
  
  RefreshTimerTask(CourseBatchFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void run()
  {
    Activity activity = this.fragment.getActivity();
    // A detached fragment has no activity, so that tick is skipped.
    if (activity != null) {
      activity.runOnUiThread(new RefreshRunnable(this));
    }
  }
}

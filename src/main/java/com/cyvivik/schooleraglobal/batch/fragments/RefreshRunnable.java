/*
 * UI-thread step posted by RefreshTimerTask that redraws only the fragment's unattempted test
 * list.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

class RefreshRunnable
  implements Runnable
{
  final RefreshTimerTask timerTask;
  
  RefreshRunnable(RefreshTimerTask timerTask)
  {
    this.timerTask = timerTask;
  }
  
  @Override
  public void run()
  {
    this.timerTask.fragment.unattemptedAdapter.notifyDataSetChanged();
  }
}

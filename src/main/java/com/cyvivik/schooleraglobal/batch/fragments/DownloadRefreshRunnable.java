/*
 * UI-thread step that DownloadRemoveRunnable posts after deleting a test download: it reaches the
 * fragment through that runnable, closes the course activity's progress dialog and redraws both
 * test lists.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

class DownloadRefreshRunnable
  implements Runnable
{
  final DownloadRemoveRunnable removeRunnable;
  
  DownloadRefreshRunnable(DownloadRemoveRunnable removeRunnable)
  {
    this.removeRunnable = removeRunnable;
  }
  
  @Override
  public void run()
  {
    this.removeRunnable.fragment.courseActivity.removeProgressDialog();
    this.removeRunnable.fragment.unattemptedAdapter.notifyDataSetChanged();
    this.removeRunnable.fragment.attemptedAdapter.notifyDataSetChanged();
  }
}

/*
 * Work that deletes one downloaded test: it clears the test's stored files, sets its download
 * status to "false" for the current user in the fragment's test store, removes the matching entry
 * from the download manager, then posts DownloadRefreshRunnable to the UI thread.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.DownloadInfo;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.CyvivikDownloadManager;
import com.cyvivik.schooleraglobal.taketest.storage.TestStoragePaths;

class DownloadRemoveRunnable
  implements Runnable
{
  final CourseBatchFragment fragment;
  final String test_id;
  
  DownloadRemoveRunnable(CourseBatchFragment fragment, String test_id)
  {
    this.fragment = fragment;
    this.test_id = test_id;
  }
  
  @Override
  public void run()
  {
    TestStoragePaths.clearStorage(this.test_id);
    this.fragment.testStore.updateDownloadStatus(UserPrefs.getUserId(CyvivikApplication.getAppContext()), "" + this.test_id, "false");
    // A fresh DownloadInfo is built from the test id and the fragment's chapter and course fields
    // to name the entry to remove.
    DownloadInfo downloadInfo = new DownloadInfo(this.test_id, "", this.fragment.getChapterId(), this.fragment.getChapterTitle(), this.fragment.batch.getCourse_id(), this.fragment.batch.getCourse_name(), 155);
    CyvivikDownloadManager.getInstance().removeDownload(downloadInfo);
    // Without a course activity, no UI refresh is posted.
    if (this.fragment.courseActivity != null) {
      this.fragment.courseActivity.runOnUiThread(new DownloadRefreshRunnable(this));
    }
  }
}

/*
 * Dialog button handler that cancels one download: it removes the DownloadInfo captured at
 * construction from the shared download manager singleton, shows a short toast and then dismisses
 * the dialog.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.DownloadInfo;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.CyvivikDownloadManager;

class DownloadCancelListener
  implements DialogInterface.OnClickListener
{
  final CourseBatchFragment fragment;
  final DownloadInfo cur;
  final Context context;
  
  DownloadCancelListener(CourseBatchFragment fragment, DownloadInfo cur, Context context)
  {
    this.fragment = fragment;
    this.cur = cur;
    this.context = context;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    CyvivikDownloadManager.getInstance().removeDownload(this.cur);
    // The toast uses the context passed in, not the fragment's activity.
    Toast.makeText(this.context, "Download cancelled!", Toast.LENGTH_SHORT).show();
    dialog.dismiss();
  }
}

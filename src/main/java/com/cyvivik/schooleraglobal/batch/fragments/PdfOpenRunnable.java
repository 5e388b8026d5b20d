/*
 * Opens a PDF in the bundled viewer: it first deletes every file in the viewer's database folder,
 * requests garbage collection, then starts OpenFileActivity with a VIEW intent for the file's URI
 * and the split flag.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cyvivik.pdfview.OpenFileActivity;

import java.io.File;

final class PdfOpenRunnable
  implements Runnable
{
  final Activity activity;
  final File file;
  final Boolean splitStatus;
  
  PdfOpenRunnable(File file, Activity activity, Boolean splitStatus)
  {
    this.file = file;
    this.activity = activity;
    this.splitStatus = splitStatus;
  }
  
  @Override
  public void run()
  {
    // Clear the PDF viewer's stored databases before opening the file
    try
    {
      File dir = new File("/data/data/cx.hell.android.pdfview/databases");
      // If the folder is missing, list() returns null and the loop throws; the empty catch then
      // skips straight to opening the file.
      String[] names = dir.list();
      int i = 0;
      int j = names.length;
      while (i < j)
      {
        new File(dir.getPath(), names[i]).delete();
        i += 1;
      }
    }
    catch (Exception exception) {}
    System.gc();
    Intent intent = new Intent();
    intent.setDataAndType(Uri.fromFile(this.file), "application/pdf");
    intent.setClass(this.activity, OpenFileActivity.class);
    intent.setAction("android.intent.action.VIEW");
    intent.putExtra("status_spilt", this.splitStatus);
    this.activity.startActivity(intent);
  }
}

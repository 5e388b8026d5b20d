/*
 * Works like PdfOpenCallback except that the flag passed to the delayed opener is false: it closes
 * the CourseViewerActivity host's progress dialog, even with no file, and opens any file that
 * arrived; progress updates are ignored.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import com.cyvivik.pdfview.FileCallBack;
import com.cyvivik.schooleraglobal.batch.activities.CourseViewerActivity;

import java.io.File;

class PdfViewCallback
  implements FileCallBack
{
  final CourseBatchFragment fragment;
  
  PdfViewCallback(CourseBatchFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void callback(File file)
  {
    ((CourseViewerActivity)this.fragment.getActivity()).removeProgressDialog();
    if (file != null) {
      CourseBatchFragment.openFileDelayed(this.fragment.getActivity(), file, Boolean.valueOf(false));
    }
  }

  @Override
  public void progressCallback(int progress, int fileLength)
  {
  }
}

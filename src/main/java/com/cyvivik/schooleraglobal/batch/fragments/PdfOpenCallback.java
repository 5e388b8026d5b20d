/*
 * Download callback that closes the CourseViewerActivity host's progress dialog, even when no file
 * came back, and otherwise opens the file through the fragment's delayed opener with the flag
 * true; progress updates are ignored.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import com.cyvivik.pdfview.FileCallBack;
import com.cyvivik.schooleraglobal.batch.activities.CourseViewerActivity;

import java.io.File;

class PdfOpenCallback
  implements FileCallBack
{
  final CourseBatchFragment fragment;
  
  PdfOpenCallback(CourseBatchFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void callback(File file)
  {
    ((CourseViewerActivity)this.fragment.getActivity()).removeProgressDialog();
    if (file != null) {
      CourseBatchFragment.openFileDelayed(this.fragment.getActivity(), file, Boolean.valueOf(true));
    }
  }

  @Override
  public void progressCallback(int progress, int fileLength)
  {
  }
}

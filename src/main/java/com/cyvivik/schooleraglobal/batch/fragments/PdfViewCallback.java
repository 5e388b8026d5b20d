package com.cyvivik.schooleraglobal.batch.fragments;

import com.cyvivik.pdfview.FileCallBack;
import com.cyvivik.schooleraglobal.batch.activities.CourseViewerActivity;

import java.io.File;

/**
 * The host activity must be a CourseViewerActivity, or the cast throws.
 */
class PdfViewCallback
  implements FileCallBack
{
  final CourseBatchFragment fragment;
  
  PdfViewCallback(CourseBatchFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void PDFCallBack(String path)
  {
    ((CourseViewerActivity)this.fragment.getActivity()).removeProgressDialog();
    // Passes false as the flag, which is the only difference from PdfOpenCallback.
    CourseBatchFragment.openFileDelayed(this.fragment.getActivity(), new File(path), Boolean.valueOf(false));
  }
}

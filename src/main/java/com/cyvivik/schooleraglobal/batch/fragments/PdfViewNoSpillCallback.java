package com.cyvivik.schooleraglobal.batch.fragments;

import com.cyvivik.pdfview.FileCallBack;
import com.cyvivik.schooleraglobal.batch.activities.CourseViewerActivity;

import java.io.File;

/**
 * The host activity must be a CourseViewerActivity, or the cast throws.
 */
class PdfViewNoSpillCallback
  implements FileCallBack
{
  final ChapterContentFragment fragment;
  
  PdfViewNoSpillCallback(ChapterContentFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void PDFCallBack(String path)
  {
    ((CourseViewerActivity)this.fragment.getActivity()).removeProgressDialog();
    // Passes false as the flag, unlike PdfOpenSpillCallback.
    ChapterContentFragment.openFile(this.fragment.getActivity(), new File(path), false);
  }
}

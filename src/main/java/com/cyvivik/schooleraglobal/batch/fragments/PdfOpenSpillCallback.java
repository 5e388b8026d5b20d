package com.cyvivik.schooleraglobal.batch.fragments;

import com.cyvivik.pdfview.FileCallBack;
import com.cyvivik.schooleraglobal.batch.activities.CourseViewerActivity;

import java.io.File;

/**
 * The host activity must be a CourseViewerActivity, or the cast throws.
 */
class PdfOpenSpillCallback
  implements FileCallBack
{
  final ChapterContentFragment fragment;
  
  PdfOpenSpillCallback(ChapterContentFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void PDFCallBack(String path)
  {
    ((CourseViewerActivity)this.fragment.getActivity()).removeProgressDialog();
    File file = new File(path);
    // Passes true as the flag, unlike PdfViewNoSpillCallback.
    ChapterContentFragment.openFile(this.fragment.getActivity(), file, true);
  }
}

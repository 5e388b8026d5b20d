/*
 * Download callback for ChapterContentFragment: it closes the host's progress dialog whether or
 * not a file arrived, then opens a non-null file with the split flag true; progress updates are
 * ignored.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import com.cyvivik.pdfview.FileCallBack;
import com.cyvivik.base.ui.CyvivikBaseActivity;

import java.io.File;

/**
 * The host activity (CourseDetailActivity for a chapter preview) must be a CyvivikBaseActivity.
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
  public void callback(File file)
  {
    ((CyvivikBaseActivity)this.fragment.getActivity()).removeProgressDialog();
    if (file != null) {
      // Unlike the course viewer callbacks, this opens the file at once through openFile rather
      // than through a delayed opener.
      ChapterContentFragment.openFile(this.fragment.getActivity(), file, true);
    }
  }

  @Override
  public void progressCallback(int progress, int fileLength)
  {
  }
}

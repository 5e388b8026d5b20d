/*
 * Counterpart of PdfOpenSpillCallback that opens the file with the split flag false: the host's
 * progress dialog is closed first whatever the result, and only a non-null file is opened;
 * progress updates are ignored.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import com.cyvivik.pdfview.FileCallBack;
import com.cyvivik.base.ui.CyvivikBaseActivity;

import java.io.File;

/**
 * The host activity (CourseDetailActivity for a chapter preview) must be a CyvivikBaseActivity.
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
  public void callback(File file)
  {
    ((CyvivikBaseActivity)this.fragment.getActivity()).removeProgressDialog();
    if (file != null) {
      ChapterContentFragment.openFile(this.fragment.getActivity(), file, false);
    }
  }

  @Override
  public void progressCallback(int progress, int fileLength)
  {
  }
}

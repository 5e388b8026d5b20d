/*
 * Dialog button handler that only dismisses the dialog; the fragment reference it stores plays no
 * part in onClick.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.content.DialogInterface;

class SimpleDismissListener
  implements DialogInterface.OnClickListener
{
  final CourseBatchFragment fragment;
  
  SimpleDismissListener(CourseBatchFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}

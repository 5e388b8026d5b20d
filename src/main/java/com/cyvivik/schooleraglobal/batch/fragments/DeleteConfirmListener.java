/*
 * Confirm-button handler for the test delete dialog: it dismisses the dialog and then asks the
 * fragment to send the delete request for the page value it was built with.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.content.DialogInterface;

class DeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final CourseBatchFragment fragment;
  final String analyticsPage;
  
  DeleteConfirmListener(CourseBatchFragment fragment, String analyticsPage)
  {
    this.fragment = fragment;
    this.analyticsPage = analyticsPage;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    this.fragment.deleteTestRequest(this.analyticsPage);
  }
}

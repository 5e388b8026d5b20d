/*
 * OK handler for OtpRequestTask's no-connection dialog; it returns error 98 through the task's
 * fragment.
 */
package com.calrador.android;

import android.content.DialogInterface;

class OtpRetryListener implements DialogInterface.OnClickListener {

  final OtpRequestTask task;

  OtpRetryListener(OtpRequestTask task) {
    this.task = task;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    task.fragment.returnError("98", "User Internet Not Working");

  }

}

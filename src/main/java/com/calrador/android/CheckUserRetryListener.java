/*
 * OK handler for CheckUserTask's no-connection dialog; it ends the account check by returning
 * error 98 through the task's fragment.
 */
package com.calrador.android;

import android.content.DialogInterface;

class CheckUserRetryListener implements DialogInterface.OnClickListener {

  final CheckUserTask task;

  CheckUserRetryListener(CheckUserTask task) {
    this.task = task;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    task.fragment.returnError("98", "User Internet Not Working");
  }
}

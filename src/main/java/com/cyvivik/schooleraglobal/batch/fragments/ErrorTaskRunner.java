/*
 * Action that sends the fragment's course request with code 147 and no extra data; any exception
 * is printed and otherwise ignored.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

class ErrorTaskRunner
  implements ActionCallback
{
  final BatchDetailFragment fragment;
  
  ErrorTaskRunner(BatchDetailFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void execute()
  {
    try
    {
      this.fragment.sendCourseRequest(147, null);
      return;
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }
}

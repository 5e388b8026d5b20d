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
      BatchDetailFragment.access$4000(this.fragment, 147, null);
      return;
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }
}

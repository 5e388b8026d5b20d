package com.cyvivik.schooleraglobal.messaging.fragments;

class FinishActivityTask implements Runnable {
  // internal instance variable/s
  
  final DoubtComposeFragment fragment;
  
  
  // constructor
  
  FinishActivityTask(final DoubtComposeFragment fragment) {
    
    this.fragment = fragment;
    
  }
  
  
  @Override
  public void run() {
    
    fragment.mActivity.finish();
    
  }
  
}

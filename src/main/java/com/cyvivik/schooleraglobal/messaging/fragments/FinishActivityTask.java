package com.cyvivik.schooleraglobal.messaging.fragments;

import com.cyvivik.schooleraglobal.messaging.activities.ComposeDoubtActivity;

class FinishActivityTask implements Runnable {
  // internal instance variable/s
  
  final DoubtComposeFragment fragment;
  
  
  // constructor
  
  FinishActivityTask(final DoubtComposeFragment fragment) {
    
    this.fragment = fragment;
    
  }
  
  
  @Override
  public void run() {
    
    // The compose screen closes itself; under MainActivity (inside ComposeFragment) only the
    // compose screen is left.
    if (fragment.mActivity instanceof ComposeDoubtActivity) {
      fragment.mActivity.finish();
    } else {
      fragment.mActivity.getSupportFragmentManager().popBackStack();
    }
    
  }
  
}

/*
 * Radio-group listener for ComposeFragment: the message button calls showMessages and the doubts
 * button calls showDoubts, each with the inverse of the fragment's pendingSelect flag; when
 * comingSoon is set the doubts button only shows a "Coming Soon" toast. Other button ids are
 * ignored.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.widget.RadioGroup;

import com.cyvivik.base.utils.MessageUtils;
import com.ralbedor.iprofapp.R;

class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
  // internal instance variable/s
  
  final ComposeFragment fragment;
  
  final boolean comingSoon;
  
  
  // constructor
  
  RadioCheckedListener(final ComposeFragment fragment, final boolean comingSoon) {
    
    this.fragment = fragment;
    
    this.comingSoon = comingSoon;
    
  }
  
  
  @Override
  public void onCheckedChanged(final RadioGroup group, final int checkedId) {
    
    if (checkedId == R.id.rdbtnMessage) {
      
      fragment.showMessages(!fragment.pendingSelect);
      
    }
    
    else if (checkedId == R.id.rdbtnDoubts) {
      
      if (comingSoon) {
        
        MessageUtils.showToast(fragment.mActivity, "Coming Soon");
        
      }
      
      else {
        
        fragment.showDoubts(!fragment.pendingSelect);
        
      }
      
    }
    
  }
  
}

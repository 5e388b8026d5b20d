/*
 * Row holder kept as a view tag by ChapterSpinnerAdapter so recycled rows reuse their label
 * without another lookup.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.widget.TextView;

class SpinnerViewHolder {
  // internal instance variable/s
  
  TextView label;
  final ChapterSpinnerAdapter adapter;
  
  
  // constructor
  
  SpinnerViewHolder(final ChapterSpinnerAdapter adapter) {
    
    this.adapter = adapter;
    
  }
  
}

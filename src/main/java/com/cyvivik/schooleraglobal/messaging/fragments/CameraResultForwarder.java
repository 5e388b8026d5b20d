/*
 * Camera-result callback handed to ComposeDoubtActivity.startCamera: each result it receives goes
 * unchanged to the fragment's handleActivityResult, which picks out the camera case by request
 * code and reads the captured file.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.content.Intent;

import com.cyvivik.schooleraglobal.filechooser.FilePickerCallback;

class CameraResultForwarder implements FilePickerCallback {
  // internal instance variable/s
  
  final DoubtComposeFragment fragment;
  
  
  // constructor
  
  CameraResultForwarder(final DoubtComposeFragment fragment) {
    
    this.fragment = fragment;
    
  }
  
  
  @Override
  public void onFilePicker(final int requestCode, final int resultCode, final Intent data) {
    
    fragment.handleActivityResult(requestCode, resultCode, data);
    
  }
  
}

/*
 * Hands a file picker's result to the compose message fragment that this forwarder was built with.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.content.Intent;

import com.cyvivik.schooleraglobal.filechooser.FilePickerCallback;

class FilePickerForwarder implements FilePickerCallback {
    final ComposeMessageFragment fragment;

    FilePickerForwarder(ComposeMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilePicker(int reqCode, int resultCode, Intent data) {
        // Request code, result code and intent go through unchanged, in the order received.
        this.fragment.handleActivityResult(reqCode, resultCode, data);
    }
}

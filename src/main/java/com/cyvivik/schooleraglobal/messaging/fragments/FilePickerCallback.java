package com.cyvivik.schooleraglobal.messaging.fragments;

import android.content.Intent;

import com.cyvivik.schooleraglobal.picker.callbacks.FilePickerListener;

/**
 * Passes picker results to the compose fragment, forwarding the request code, result code and
 * intent unchanged to handleActivityResult.
 */
class FilePickerCallback implements FilePickerListener {
    final ComposeMessageFragment fragment;

    FilePickerCallback(ComposeMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilePicker(int reqCode, int resultCode, Intent data) {
        this.fragment.handleActivityResult(reqCode, resultCode, data);
    }
}

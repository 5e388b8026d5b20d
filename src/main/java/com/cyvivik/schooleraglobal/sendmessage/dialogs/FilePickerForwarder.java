/*
 * Adapts a compose dialog to the file-picker callback: each picker result is passed, with its
 * request code, result code and intent unchanged, to that dialog's handleActivityResult.
 */
package com.cyvivik.schooleraglobal.sendmessage.dialogs;

import android.content.Intent;

import com.cyvivik.schooleraglobal.filechooser.FilePickerCallback;

class FilePickerForwarder implements FilePickerCallback {

    final ComposeMessageDialog sendMessageDialog;

    FilePickerForwarder(ComposeMessageDialog sendMessageDialog) {
        this.sendMessageDialog = sendMessageDialog;
    }

    @Override
    public void onFilePicker(int requestCode, int resultCode, Intent data) {
        sendMessageDialog.handleActivityResult(requestCode, resultCode, data);
    } // end method: onFilePicker

}

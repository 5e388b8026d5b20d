/*
 * Forwards the file chooser result, which the hosting activity passes on only for an OK result, to
 * the reply dialog that opened the chooser.
 */
package com.cyvivik.schooleraglobal.messaging.dialogs;

import android.content.Intent;

import com.cyvivik.schooleraglobal.filechooser.FilePickerCallback;

class FileChooserResultListener implements FilePickerCallback {
    final DoubtReplyDialog replyDialog;

    FileChooserResultListener(DoubtReplyDialog replyDialog) {
        this.replyDialog = replyDialog;
    }

    @Override
    public void onFilePicker(int requestCode, int resultCode, Intent data) {
        // The dialog reads the picked file's URI only when requestCode is 1001.
        replyDialog.handleFilePickerResult(requestCode, resultCode, data);
    }
}

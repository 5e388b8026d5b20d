/*
 * Forwards the camera capture result, which the hosting activity passes on only for an OK result,
 * to the reply dialog that started the camera.
 */
package com.cyvivik.schooleraglobal.messaging.dialogs;

import android.content.Intent;

import com.cyvivik.schooleraglobal.filechooser.FilePickerCallback;

class CameraResultListener implements FilePickerCallback {
    final DoubtReplyDialog replyDialog;

    CameraResultListener(DoubtReplyDialog replyDialog) {
        this.replyDialog = replyDialog;
    }

    @Override
    public void onFilePicker(int requestCode, int resultCode, Intent data) {
        // The dialog handles this as a photo only when requestCode is 1002.
        replyDialog.handleFilePickerResult(requestCode, resultCode, data);
    }
}

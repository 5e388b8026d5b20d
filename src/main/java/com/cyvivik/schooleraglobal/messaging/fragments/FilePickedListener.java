/*
 * Bridges the file chooser callback to ComposeTeacherFragment. It forwards the request code,
 * result code and intent unchanged to handleActivityResult, which chooses the file or camera
 * branch by request code.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.content.Intent;
import com.cyvivik.schooleraglobal.filechooser.FilePickerCallback;

class FilePickedListener
    implements FilePickerCallback
{
    final ComposeTeacherFragment fragment;

    FilePickedListener(ComposeTeacherFragment composeteacherfragment)
    {
        this.fragment = composeteacherfragment;
    }

    @Override
    public void onFilePicker(int requestCode, int resultCode, Intent intent)
    {
        fragment.handleActivityResult(requestCode, resultCode, intent);
    }
}

/*
 * Negative-button handler of the storage-permission dialog in CourseListingActivity; it only
 * dismisses the dialog, and the stored activity is never read.
 */
package com.cyvivik.schooleraglobal.course.activities;

import android.content.DialogInterface;

/**
 * Listener to dismiss allow storage permission modal dialog.
 */
class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final CourseListingActivity activity;

    DismissDialogClickListener(CourseListingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Positive-button handler of the storage-permission dialog in CourseListingActivity; it passes the
 * stored activity to PermissionUtils.openAppSettings so the user can grant storage access there.
 */
package com.cyvivik.schooleraglobal.course.activities;

import android.content.DialogInterface;

import com.cyvivik.base.utils.PermissionUtils;

/**
 * Listener to open app settings
 */
class OpenAppSettingsClickListener implements DialogInterface.OnClickListener {
    final CourseListingActivity activity;

    OpenAppSettingsClickListener(CourseListingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionUtils.openAppSettings(activity);
    }
}

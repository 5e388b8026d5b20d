/*
 * Positive-button listener for ProfileActivity's permission dialog: a click opens the app's
 * settings screen through PermissionUtils, with the stored activity as context.
 */
package com.cyvivik.schooleraglobal.profile.activity;

import android.content.DialogInterface;

import com.cyvivik.base.utils.PermissionUtils;

 class OpenSettingsClickListener implements DialogInterface.OnClickListener {

    final ProfileActivity profileActivity ;
    OpenSettingsClickListener(ProfileActivity fragment)
    {
        this.profileActivity=fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        PermissionUtils.openAppSettings(profileActivity);

    }

}

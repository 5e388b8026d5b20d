/*
 * Dialog button listener whose click closes the dialog; ProfileActivity uses it for the negative
 * button of its location-permission dialog.
 */
package com.cyvivik.schooleraglobal.profile.activity;

import android.content.DialogInterface;

 class DismissDialogClickListener implements DialogInterface.OnClickListener {

    final ProfileActivity profileActivity;
    DismissDialogClickListener(ProfileActivity fragment)
    {
        this.profileActivity=fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

       dialog.dismiss();

    }

}

/*
 * Button tap handler that opens the device's location source settings screen, launched from the
 * EditProfileFragment's activity so the result returns there.
 */
package com.cyvivik.schooleraglobal.profile.fragments;

import android.content.Intent;
import android.provider.Settings;

import com.cyvivik.schooleraglobal.taketest.callback.ButtonTapListener;

class LocationSettingsTapListener implements ButtonTapListener {

    final EditProfileFragment editProfileFragment ;
    LocationSettingsTapListener(EditProfileFragment fragment)
    {
        this.editProfileFragment=fragment;
    }

    @Override
    public void onButtonTap(String type, String parameter) {
        Intent myIntent;
        try {
            myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // Request code 1002 marks this launch in the activity's onActivityResult; the tap's
            // type and parameter are not read.
            editProfileFragment.mActivity.startActivityForResult(myIntent, 1002);

        } catch (Exception e) {
        }

    }
}

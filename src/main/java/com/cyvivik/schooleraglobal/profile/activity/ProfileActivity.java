/*
 * Hosts the profile screens: it starts with ProfileFragment and, while EditProfileFragment is in
 * content_frame, finishes that fragment's location flows once permission is in place. A granted
 * permission result (code 1), or a return with request code 313 where the first location
 * permission is now held, reads the fragment's locationMode and either uses the current location
 * or opens the map. A denied result shows either a settings dialog or a message, and
 * mDNSClickFirst alternates between those outcomes.
 */
package com.cyvivik.schooleraglobal.profile.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.PermissionUtils;
import com.cyvivik.schooleraglobal.profile.fragments.EditProfileFragment;
import com.cyvivik.schooleraglobal.profile.fragments.ProfileFragment;
import com.cyvivik.schooleraglobal.userdashboard.constants.DashbordConstants;
import com.ralbedor.iprofapp.R;

public class ProfileActivity extends CyvivikBaseActivity {
    public static boolean refreshRequired = false;
    public static final String TAB_INDEX = "tab_index";
    /**
     * Copy of EditProfileFragment.locationMode, refreshed from the fragment before each dispatch
     * and again after each action.
     */
    private String locationMode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHeaderName("My Profile");
        replaceFragment(new ProfileFragment(), null,false);
    }


    /**
     * Starts true. An ordinary denial sets it false; the next "don't ask again" denial then only
     * sets it back to true without a dialog, and the one after that shows the settings dialog.
     */
    private boolean mDNSClickFirst = true;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // The casts below require content_frame to hold an EditProfileFragment, or they throw
            // ClassCastException; the fragment's locationMode must also be non-null for equals.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    EditProfileFragment fragment = ((EditProfileFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame));

                    locationMode = fragment.locationMode;
                    if (locationMode.equals(DashbordConstants.LOCATION_MODE_CURRENT)) {
                        setCurrentLocation();
                    } else if (locationMode.equals(DashbordConstants.LOCATION_MODE_GOOGLE_MAP)) {
                        startGoogleMapActivity();
                    }
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // A denial with no rationale to show means the user chose not to be asked
                    // again, so only the system settings screen can grant the permission now.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(ProfileActivity.this, permissions[0])) {
                        //Never click (i.e. Deny & Don't Ask Again)

                        if (mDNSClickFirst) {
                            // The positive button opens the app settings and the negative button
                            // closes the dialog; the dialog is cancelable, so back also closes it.
                            AlertDialog.Builder mBuilder = new AlertDialog.Builder(ProfileActivity.this);
                            mBuilder.setMessage("This lets cyviVik access your Location.\nTo enable this, click App Settings below and activate permission under the Permissions menu.")
                                    .setCancelable(true)
                                    .setTitle(getResources().getString(R.string.permision_heading))
                                    .setPositiveButton(getResources().getString(R.string.permision_dialog_positive_buuton_text),
                                            new OpenSettingsClickListener(this)
                                    );
                            mBuilder.setNegativeButton(getResources().getString(R.string.permision_dialog_negative_buuton_text),
                                    new DismissDialogClickListener(this)

                            );
                            AlertDialog permissionAlert = mBuilder.create();
                            permissionAlert.show();
                        } else {
                            mDNSClickFirst = true;
                        }

                    } else {
                        //Permission denied (Without ticking the NeverClick option)
                        mDNSClickFirst = false;

                        MessageUtils.showMessage(this, "You denied permission,unable to get location.");
                    }

                }
            }


            break;
        }
    }

    /**
     * Asks the fragment to open the map, then copies its locationMode back so this activity's
     * field matches the fragment after the call.
     */
    private void startGoogleMapActivity() {
        EditProfileFragment fragment = ((EditProfileFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame));
        fragment.openMap();
        locationMode = fragment.locationMode;
    }

    /**
     * Same pattern as startGoogleMapActivity, but the fragment uses the current location instead.
     */
    private void setCurrentLocation() {
        EditProfileFragment fragment= ((EditProfileFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame));
        fragment.useCurrentLocation();
        locationMode = fragment.locationMode;
    }

    /**
     * For request code 313 the resultCode is not checked: the flow continues only if the first
     * entry of PermissionUtils.LOCATION_PERMISSIONS is now held, then uses the same mode dispatch
     * as a granted permission result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 313:
                {
                    EditProfileFragment fragment = ((EditProfileFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame));

                    locationMode = fragment.locationMode;

                    if (PermissionUtils.hasPermission(ProfileActivity.this, PermissionUtils.LOCATION_PERMISSIONS[0])) {
                        if (locationMode.equals(DashbordConstants.LOCATION_MODE_CURRENT)) {
                            setCurrentLocation();
                        } else if (locationMode.equals(DashbordConstants.LOCATION_MODE_GOOGLE_MAP)) {
                            startGoogleMapActivity();
                        }
                    }

                }
                break;
        }
    }
}

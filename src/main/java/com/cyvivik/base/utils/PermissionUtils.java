/*
 * Groups runtime permissions into named arrays and wraps the support-library permission calls.
 * requestPermissionWithRationale uses one representative permission to decide whether to explain
 * first. If so, it shows a dialog whose ALLOW button requests the whole array and whose DENY
 * button shows a cancel message; otherwise it requests directly. openAppSettings sends the user to
 * this app's system settings page.
 */
package com.cyvivik.base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;

public class PermissionUtils {
    public static final String[] ACCOUNT_PERMISSIONS = new String[]{
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
    };

    public static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static final String[] CALL_PERMISSIONS = new String[]{
            Manifest.permission.CALL_PHONE
    };

    public static final String[] SMS_PERMISSIONS = new String[]{
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_SMS
    };

    public static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static boolean hasPermission(Context context, String permission) {
        // True only when the permission is currently granted to the app.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissionWithRationale(final Activity activity, final int requestCode, final String[] requestPermissions, final String permission, final String rationaleMessage, final String rationaleCancelMessage) {
        Log.i("shouldShowRequest", "" + ActivityCompat.shouldShowRequestPermissionRationale(activity, permission));
        // Only the single permission argument is checked for a rationale, while the request covers
        // the full array. On a first request the support library reports false, so the system
        // prompt appears without the dialog.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
            alertBuilder.setMessage(rationaleMessage).
                    setCancelable(true).
                    setTitle("Permission needed")
                    .setPositiveButton("ALLOW", new PermissionRationaleClickListener(activity, requestPermissions, requestCode));
            alertBuilder.setNegativeButton("DENY", new SettingsClickListener(activity, rationaleCancelMessage));
            alertBuilder.create().show();
        } else {
            ActivityCompat.requestPermissions(activity, requestPermissions, requestCode);
        }
    }

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // The settings screen is started with request code 313, so its return arrives in the
        // activity's onActivityResult under that code.
        activity.startActivityForResult(intent, 313);
    }
}

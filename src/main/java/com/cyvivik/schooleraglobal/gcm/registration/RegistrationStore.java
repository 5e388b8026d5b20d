/*
 * Keeps the push registration id in the gcm_extra shared preferences with the app versionCode it
 * was saved under, and checks that Google Play Services can be used. getRegistrationId returns an
 * empty string when nothing is stored or the stored version differs from the installed one, so a
 * new registration is needed after each app update.
 */
package com.cyvivik.schooleraglobal.gcm.registration;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesUtil;

public class RegistrationStore {

	
	
	public static void saveRegistrationId(Context context,
			String registrationId) {
		SharedPreferences prefs = getPreferences(context);
		int appVersion = getAppVersion(context);
		Log.i("regid", "Saving regId on app version "
				+ appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("registration_id", registrationId);
		editor.putInt("appVersion", appVersion);
		// commit() writes synchronously, so the id is stored before the method returns.
		editor.commit();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("gcm_extra", 0);
	}

	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	public static String getRegistrationId(Context context) {
		SharedPreferences prefs = getPreferences(context);
		String registrationId = prefs.getString("registration_id", "");
		if (registrationId.isEmpty()) {
			Log.i("regid", "Registration not found.");
			return "";
		}
		// check if app was updated; if so, we must invalidate the old regId
		int registeredVersion = prefs.getInt("appVersion",
				Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Log.i("regid", "App version changed.");
			return "";
		}
		return registrationId;
	}

	// checks for Google Play Services availability
	public static boolean checkPlayServices(Context context) {
		// Any result other than 0 returns false, first showing the library's error dialog when the
		// error is user-recoverable; that cast requires context to be an Activity, and 9000 is the
		// request code given to the dialog.
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (resultCode != 0) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(
						resultCode, (Activity) context,
						9000).show();
			} else {
				Log.i("regid", "This device is not supported.");
			}
			return false;
		}
		return true;
	}

}

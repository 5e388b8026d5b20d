/*
 * Finds storage locations for app assets. getExternalPath gives the app's own "cyvivik_assets"
 * folder on external storage, and getExternalDir gives the primary storage root.
 * createRootPathIfDoesNotExits adds a "some/" subfolder beneath the assets folder, logging each
 * step. Two private probes look for a removable card and, on success, store the card's per-app
 * assets path in the public statics mPath and mAPKPath: one scans directory listings, the other
 * reads SECONDARY_STORAGE or the output of the mount command. Both leave the statics untouched
 * when nothing matches and swallow every exception.
 */
package com.cyvivik.schooleraglobal.offlinemode.mydownloads.utilities;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.cyvivik.base.application.CyvivikApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ExternalStorageUtils {

	static String TAG = "Utils";

	/**
	 * Both probes set mPath and mAPKPath together to the same string.
	 */
	public static String mPath;
	public static String mAPKPath;
	private static final boolean STORE_IN_PRIVATE = true;
	private static final boolean USE_ANDROID_PROVIDED = true;

	public static String getExternalPath() {
		return CyvivikApplication.getAppContext().getExternalFilesDir("cyvivik_assets").getAbsolutePath();
	}

	public static String getExternalDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static void createRootPathIfDoesNotExits() {
		String path = getExternalPath();
		File rootPath = new File(path);
		// Only the child folder is created; if the assets folder itself is missing, nothing is
		// made and only a log line results.
		if (rootPath.exists()) {
			Log.e(TAG, "path exists : " + rootPath.getAbsolutePath());
			File dir = new File(rootPath, "some/");
			Log.e(TAG, "creating dir : " + dir.getAbsolutePath());
			if (dir.isDirectory()) {
				Log.e(TAG, "already exists : " + dir.getAbsolutePath());
			} else {
				Log.e(TAG, "does not extits : creating : " + dir.getAbsolutePath());
				// mkdirs also creates missing parents; its result is only logged.
				boolean created = dir.mkdirs();
				Log.e(TAG, "created : " + created);
			}
		} else {
			Log.e(TAG, "path does not exists : " + rootPath.getAbsolutePath());
		}
	}

	@SuppressLint("NewApi")
	private static void getContentPathFileOnExternalStorageForReadWrite() {
		try {

			if (isExternalMediaAvailable()) {

				File[] dirs = Environment.getExternalStorageDirectory().getParentFile().listFiles();

				// At most two passes run. The first covers the entries beside the primary storage
				// directory, and the second covers the app's per-volume files folders on KitKat
				// and later; earlier versions scan the same list twice.
				for (int i = 0; i < 2; i++) {
					if (dirs != null) {
						for (File mfile : dirs) {
							String mPathTemp = mfile.getAbsolutePath();
							// The first entry without "emulated" is taken as removable storage.
							// For example, "/storage/ABCD-1234" gives
							// "/storage/ABCD-1234/Android/data/<package>/files/cyvivik_assets/".
							if (mPathTemp != null && !mPathTemp.contains("emulated")) {
								String sdPath = mPathTemp;
								String[] folders = sdPath.split("/");
								mPath = "/" + folders[1] + "/" + folders[2] + "/Android/data/" + CyvivikApplication.getAppContext().getPackageName() + "/files/cyvivik_assets/";
								mAPKPath = mPath;
								break;
							}
						}
					}
					// Leaves the outer loop once any pass has produced a path.
					if (mPath != null) {
						break;

					}

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						dirs = CyvivikApplication.getAppContext().getExternalFilesDirs(null);

					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void getContentPathFileOnExternalStorageAltForReadWrite() {

		try {
			if (isExternalMediaAvailable()) {
				String sdPath;
				// The environment variable wins; the mount output is read only when it is unset.
				String strSDCardPath = System.getenv("SECONDARY_STORAGE");

				if (strSDCardPath == null) {
					Process process = Runtime.getRuntime().exec("mount");
					InputStream is = process.getInputStream();
					InputStreamReader isr = new InputStreamReader(is);
					String mount = new String();
					BufferedReader br = new BufferedReader(isr);
					String line;
					try {
					while ((line = br.readLine()) != null) {
						// Lines mentioning secure or asec mounts are skipped.
						if (line.contains("secure")) continue;
						if (line.contains("asec")) continue;

						// fat mount points are collected into the log string with a "*" prefix but
						// never become the card path.
						if (line.contains("fat")) {
							String[] pars = line.split(" ");
							if (pars != null && pars.length > 1) {
								mount = mount.concat("*" + pars[1] + "\n");
							}
						} else if (line.contains("fuse")) {
							String[] pars = line.split(" ");
							if (pars != null && pars.length > 1) {
								mount = mount.concat(pars[1] + "\n");
								for (int i = 0; i < pars.length; i++) {
									// On fuse lines any token containing "sdcard" becomes the
									// candidate, so the last such token in the output wins.
									if (pars[i].contains("sdcard")) {
										strSDCardPath = pars[i];
										Log.e("filepath", "filepath" + strSDCardPath);
									}

								}
								Log.e("mount1", "mount1" + mount);

							}

						}
					}
					} finally {
						// The nested finally destroys the process even if closing the reader
						// throws.
						try {
							br.close();
						} finally {
							process.destroy();
						}
					}
				}

				if (strSDCardPath != null) {
					// Only the first ':'-separated entry is used, so
					// "/storage/sdcard1:/storage/usb" gives "/storage/sdcard1".
					String[] tokens = strSDCardPath.split(":");
					if (tokens.length > 0) {
						sdPath = tokens[0];
						File file_path = new File(sdPath);
						sdPath = file_path.getAbsolutePath();
						String[] folders = sdPath.split("/");
						// Only the first two path segments are kept, so "/storage/sdcard1" gives
						// "/storage/sdcard1/Android/data/<package>/files/cyvivik_assets/". A path
						// with fewer segments throws, and the catch below absorbs it.
						mPath = "/" + folders[1] + "/" + folders[2] + "/Android/data/" + CyvivikApplication.getAppContext().getPackageName() + "/files/cyvivik_assets/";
						mAPKPath = mPath;
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static boolean isExternalMediaAvailable() {
		boolean mExternalStorageAvailable = false;

		try {
			// Externel Storage Checker.
			String state = Environment.getExternalStorageState();
			// Only the fully mounted state counts; read-only storage reports unavailable, and any
			// exception also gives false.
			mExternalStorageAvailable = Environment.MEDIA_MOUNTED.equals(state);

		} catch (Exception e) {
			mExternalStorageAvailable = false;
		}

		return mExternalStorageAvailable;
	}

}

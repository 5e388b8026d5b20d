/*
 * Finds the folder holding the student SD-card content by checking a set of candidate storage
 * roots. findSdCardPath first requires mounted external storage. It then asks
 * getStorageCandidates, which merges the entries under /storage, the EXTERNAL_STORAGE,
 * EMULATED_STORAGE_TARGET and SECONDARY_STORAGE environment variables and the current external
 * storage directory. The first root that contains an "sd_app_student" folder wins. The class also
 * supplies path pieces for the encrypted content folders.
 */
package com.cyvivik.schooleraglobal.sdcardpackage.storage;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.utils.ErrorLogger;
import com.ralbedor.iprofapp.R;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class SdCardDetector {
    /**
     * Pattern.toString returns its regex source, so concatenating this pattern inserts a plain
     * "/": "encrypted" + slashPattern + "tests" gives "encrypted/tests".
     */
    public static final Pattern slashPattern = Pattern.compile("/");

    public static final String encryptedTestsFolder = "encrypted" + slashPattern
            + "tests";

    /**
     * Folder of the encrypted study content, between the card's app folder and a content item's
     * own path: "/encrypted/study/".
     */
    public static final String contentPath = slashPattern + "encrypted" + slashPattern + "study"
            + slashPattern;

    private static String cachedPath = "";

    /**
     * Built when the class first loads, from the application's string resource, so the application
     * context must already exist by then.
     */
    private static final String notFoundJson = "{\"status\":false,\"message\": \""
            + CyvivikApplication.getAppContext().getString(R.string.sdcard_not_found) + "\"}";

    /**
     * Returns a two-slot array: when a card folder is found, slot 1 holds its absolute path and
     * slot 0 stays null. Otherwise, including after any exception, slot 0 holds the not-found JSON
     * and slot 1 stays null.
     */
    public static String[] findSdCardPath() {

        String[] responseString = new String[2];// 0: jsonStatus 1: SDcard path

        try {
            final boolean mExternalStorageAvailable = isStorageMounted();
            Log.d("SD CARD DETECTOR", "Media mounted:" + mExternalStorageAvailable);
            if (!mExternalStorageAvailable) {
                // sdCard not found.
                responseString[0] = notFoundJson;
                return responseString;
            }
            String[] paths = getStorageCandidates();
            // Candidates come from a HashSet, so their order is unspecified; if several roots hold
            // the folder, which one is returned is not fixed.
            for (String path : paths) {
                Log.d("SD CARD DETECTOR", "Media Dir:" + path);
                File dir = new File(path + SdCardDetector.slashPattern
                        + "sd_app_student");
                if (dir.exists()) {
                    responseString[1] = dir.getAbsolutePath();
                    Log.d("SD CARD DETECTOR",
                            "Media path:" + dir.getAbsolutePath());
                    return responseString;
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
            Log.d("SD CARD DETECTOR", "Media path:" + e);
        }

        // sdCard not found.
        responseString[0] = notFoundJson;

        return responseString;
    }

    /**
     * Adds the absolute path of every entry directly under /storage. A null set, a missing
     * directory or an unreadable listing (listFiles returning null) adds nothing.
     */
    private static void addStorageRoots(Set<String> stringSet) {
        if (stringSet != null) {
            File dir = new File("/storage");
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        stringSet.add(file.getAbsolutePath());
                    }
                }
            }
        }
    }

    private static String[] getStorageCandidates() {
        // A set, so a root reported by several sources, such as /storage/sdcard1 from both
        // /storage and SECONDARY_STORAGE, is checked once.
        Set<String> storagePaths = new HashSet<>();
        // Primary emulated SD-CARD
        final String rawEmulatedStorageTarget = System.getenv("EXTERNAL_STORAGE");

        // Secondary SD-CARDs
        final String rawExternalStorage = System.getenv("SECONDARY_STORAGE");

        // Primary emulated SD-CARD
        final String rawSpecificEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");

        addStorageRoots(storagePaths);

        Log.d("SD CARD DETECTOR", "External Storage:" + rawEmulatedStorageTarget);
        Log.d("SD CARD DETECTOR", "Secondary Storage:" + rawExternalStorage);
        Log.d("SD CARD DETECTOR", "Emulated Storage:" + rawSpecificEmulatedStorageTarget);


        // Without EMULATED_STORAGE_TARGET, EXTERNAL_STORAGE is used as the primary root, with
        // /storage/sdcard0 as the fallback.
        if (TextUtils.isEmpty(rawSpecificEmulatedStorageTarget)) {


            if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
                // Device is not supported, use a common emulated SD-CARD path
                storagePaths.add("/storage/sdcard0");
            } else {
                storagePaths.add(rawEmulatedStorageTarget);
            }
        } else {

            // Device is supported
            String lastFolder = "";

            // On API 17 and later, the last segment of the external storage directory is used as a
            // per-user index when it is numeric. For example, "/storage/emulated/0" splits to its
            // last part "0", so the candidate becomes the target plus "/0", such as
            // "/storage/emulated/0".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                Log.d("SD CARD DETECTOR", "Path :" + path);
                String[] folders = slashPattern.split(path);
                lastFolder = folders[folders.length - 1];
                Log.d("SD CARD DETECTOR", "lastFolder:" + lastFolder);

                boolean isDigit = false;
                try {
                    // Used only as a numeric check: "0" passes, while "sdcard0" or a number beyond
                    // int range throws and is treated as no index.
                    Integer.valueOf(lastFolder);
                    isDigit = true;
                } catch (NumberFormatException ignored) {
                    Log.d("SD CARD DETECTOR", "Exception :" + ignored);
                }

                // Only a numeric last folder is used as the storage index
                if (!isDigit) {
                    lastFolder = "";
                }
            }
            if (TextUtils.isEmpty(lastFolder)) {
                // Device is supported but we don't have the index, just pass
                // the
                // base path
                storagePaths.add(rawSpecificEmulatedStorageTarget);
            } else {
                storagePaths.add(rawSpecificEmulatedStorageTarget
                        + File.separator + lastFolder);
            }
        }
        Log.d("SD CARD DETECTOR", "Raw secondary Storage:" + rawExternalStorage);
        // all Secondary SD-CARDs split into array
        if (!TextUtils.isEmpty(rawExternalStorage)) {
            // SECONDARY_STORAGE may list several roots joined by File.pathSeparator (":" on
            // Android): "/storage/extSdCard:/storage/usbdisk" adds both.
            Collections.addAll(storagePaths,
                    rawExternalStorage.split(File.pathSeparator));
        }
        return storagePaths.toArray(new String[storagePaths.size()]);
    }

    private static boolean isStorageMounted() {
        // Only MEDIA_MOUNTED counts; a read-only mount reports MEDIA_MOUNTED_READ_ONLY and yields
        // false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
}

package com.cyvivik.schooleraglobal.taketest.storage;

import android.app.Activity;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where tests live on the device: under the download root, a test's package is
 * "&lt;testId&gt;.zip", its unpacked files "test/&lt;testId&gt;/", and decrypted SD-card files
 * "sd_card_temp/...". Paths end with "/".
 */
public class TestStoragePaths {

    /**
     * The app's download root, as UserPrefs keeps it.
     */
    public static String getBasePath() {
        return UserPrefs.getDownloadDirectory(CyvivikApplication.getAppContext()) + "/";
    }

    /**
     * Stores the paper of the test being taken (the takeTest JSON) as "test_package.json" in the
     * download root, replacing the one before.
     */
    public static void saveTestPackage(String json, Activity activity) {
        File root = new File(UserPrefs.getDownloadDirectory(activity));
        root.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(root, "test_package.json"));
            out.write(json.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Removes a downloaded test: its package and its unpacked files.
     */
    public static void clearStorage(String testId) {
        StorageUtils.deleteDirectoryQuietly(new File(getBasePath() + "test/" + testId + "/"));
        new File(getBasePath() + testId + ".zip").delete();
    }
}

package com.cyvivik.schooleraglobal.dashboard.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.cyvivik.schooleraglobal.dashboard.constants.DashboardConstants;

import java.io.File;
import java.util.HashMap;

/**
 * Attachments for discussions and doubts: a file is picked with request code 1001 and a photo is
 * taken with request code 1002; the calling activity gets the result.
 */
public class DashboardUtils {

    private static final String APP_FOLDER = "Cyvivik";

    /**
     * A new, empty parameter map for a request.
     */
    public static HashMap<String, String> getBaseParams() {
        return new HashMap<>();
    }

    /**
     * The app's folder in shared storage for a kind of file (2: pictures, anything else:
     * downloads), created when missing; null when it cannot be created.
     */
    public static File getDirectory(int type) {
        String publicDirectory = type == 2 ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_DOWNLOADS;
        File directory = new File(Environment.getExternalStoragePublicDirectory(publicDirectory), APP_FOLDER);
        if (directory.isDirectory() || directory.mkdirs()) {
            return directory;
        }
        return null;
    }

    public static void showFileChooser(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(intent, "Select a file"), DashboardConstants.REQUEST_CODE_FILE_MANAGER);
    }

    /**
     * The camera writes the photo into outputFile.
     */
    public static void startCamera(Activity activity, File outputFile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
        activity.startActivityForResult(intent, DashboardConstants.REQUEST_CODE_CAMERA);
    }
}

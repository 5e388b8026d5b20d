/*
 * File-system helpers that format a byte count with binary units, save a bitmap as a JPEG under
 * external storage, read an extension, and delete files or whole directory trees. The unit
 * constants are powers of 1024 built from each other, and formatSize walks them from largest to
 * smallest.
 */
package com.cyvivik.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;

public class StorageUtils {
    private static String JPEG_EXTENSION = ".jpeg";
    private static String CAPTURED_DIR_PATH = "/GlobalAppMedia/captured";
    public static final BigInteger KILO = BigInteger.valueOf(1024);
    public static final BigInteger MEGA = KILO.multiply(KILO);
    public static final BigInteger GIGA = KILO.multiply(MEGA);
    public static final BigInteger TERA = KILO.multiply(GIGA);
    public static final BigInteger PETA = KILO.multiply(TERA);
    public static final BigInteger EXA = KILO.multiply(PETA);


    public static String formatSize(BigInteger size) {
        String formattedString;
        // The first unit whose integer quotient is positive wins, and the remainder is dropped:
        // 1536 gives "1 KB", 1048575 gives "1023 KB", and 0 gives "0 bytes". Negative sizes give
        // non-positive quotients and end up in bytes.
        if (size.divide(StorageUtils.EXA).compareTo(BigInteger.ZERO) > 0) {
            formattedString = String.valueOf(size.divide(StorageUtils.EXA)) + " EB";
        } else if (size.divide(StorageUtils.PETA).compareTo(BigInteger.ZERO) > 0) {
            formattedString = String.valueOf(size.divide(StorageUtils.PETA)) + " PB";
        } else if (size.divide(StorageUtils.TERA).compareTo(BigInteger.ZERO) > 0) {
            formattedString = String.valueOf(size.divide(StorageUtils.TERA)) + " TB";
        } else if (size.divide(StorageUtils.GIGA).compareTo(BigInteger.ZERO) > 0) {
            formattedString = String.valueOf(size.divide(StorageUtils.GIGA)) + " GB";
        } else if (size.divide(StorageUtils.MEGA).compareTo(BigInteger.ZERO) > 0) {
            formattedString = String.valueOf(size.divide(StorageUtils.MEGA)) + " MB";
        } else if (size.divide(StorageUtils.KILO).compareTo(BigInteger.ZERO) > 0) {
            formattedString = String.valueOf(size.divide(StorageUtils.KILO)) + " KB";
        } else {
            formattedString = String.valueOf(size) + " bytes";
        }
        return formattedString;
    }


    public static String saveBitmap(Context context, Bitmap bitmap, String fileName) {
        String imagePath = "";
        // Images go to the captured folder under the external storage root, which is created on
        // demand; an existing file of the same name is removed first.
        String imageRoot = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(imageRoot + CAPTURED_DIR_PATH);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        File file = new File(myDir, fileName + JPEG_EXTENSION);
        Log.e("saved image name : ", fileName + JPEG_EXTENSION);
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // The image is saved as a quality 80 JPEG. The stream closes even when compression
                // throws, and any failure returns the empty path.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
            } finally {
                out.close();
            }

            imagePath = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imagePath;
    }

    public static void deleteFile(final String path) {
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
    }

    public static boolean deleteRecursive(File fileOrDirectory) {
        boolean isDeleted = false;
        // Children are deleted depth first. The first child that cannot be deleted stops the walk
        // and returns false, leaving the rest in place.
        if (fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                if (!deleteRecursive(new File(fileOrDirectory, children[i]))) {
                    return isDeleted;
                }
            }
        }
        // The result reports only whether this file, or the now-empty directory itself, was
        // removed.
        isDeleted = fileOrDirectory.delete();
        return isDeleted;
    }

    public static String getFileExtension(String filePath) {
        // A path with no dot comes back whole; a null path raises inside the try, is logged, and
        // null is returned.
        String fileExtension = filePath;
        try {
            fileExtension = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return fileExtension;
    }

    public static boolean deleteDirectoryQuietly(File path) {
        boolean statusDeleted = false;
        try {
            if (path.exists()) {
                File[] files = path.listFiles();
                // listFiles gives null for a plain file, so a file path skips the loop and is
                // deleted directly.
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].isDirectory()) {
                            // Results of child deletions are ignored. The return value reflects
                            // only the final delete of the given path, and any exception is logged
                            // and yields false.
                            deleteDirectoryQuietly(files[i]);
                        } else {
                            files[i].delete();
                        }
                    }
                }
            }
            statusDeleted = path.delete();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return statusDeleted;
    }


}

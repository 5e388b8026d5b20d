/*
 * Reads and decrypts a license key stored on the SD card, and decrypts subscription files through
 * IGingerLib. getKey keeps its result in a static field after the first success, so later calls
 * skip the card. A null result is not stored, so each later call tries again. Errors are reported
 * through ErrorLogger and turn into a null return.
 */
package com.cyvivik.base.utils;

import com.agreeya.cyvivik.gingerlib.IGingerLib;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.schooleraglobal.sdcardpackage.storage.SdCardDetector;

import java.io.File;
import java.io.FileInputStream;

public class LicenseUtils {

    private static String TAG = "FileDecryptor";
    private static String cachedLicense = null;

    public static String getKey() {
        try {
            if (cachedLicense == null) {
                String[] str = SdCardDetector.findSdCardPath();
                // The file is read only when the first element is null, and the directory comes
                // from the second element.
                if (str[0] == null) {
                    String encryptedLicense = readFileText(str[1] +
                            SdCardDetector.slashPattern + "license.txt");
                    if (encryptedLicense != null) {
                        cachedLicense = StringUtils.decryptAes(encryptedLicense);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.reportError(e);
        }
        return cachedLicense;

    }

    private static String readFileText(String filePath) {
        String text = null;
        try {
            File fl = new File(filePath);
            if (fl.exists()) {
                FileInputStream fis = new FileInputStream(fl);
                // The buffer is sized by available(), and the bytes become text in the platform's
                // default charset.
                byte[] buffer = new byte[fis.available()];
                fis.read(buffer);
                fis.close();
                text = new String(buffer);
            }
        } catch (Exception e) {
            ErrorLogger.reportError(e);
            return null;
        }
        return text;
    }

    /**
     * Returns null when the file is missing or decryption throws. Otherwise it creates
     * tmpFolderName if needed and passes it with a trailing slash, along with response, to the
     * library.
     */
    public static String decryptFile(String filename, String tmpFolderName, String response) {
        String decryptedCode = null;
        try {
            File file = new File(filename);
            if (file.exists()) {
                IGingerLib gLib = IGingerLib.getInstance();
                File file1 = new File(tmpFolderName);
                file1.mkdirs();
                decryptedCode = gLib.decryptSubscriptionFile(CyvivikApplication.getAppContext(),
                        filename, tmpFolderName + "/", response);
            }
        } catch (Exception e) {
            ErrorLogger.reportError(e);
        }
        return decryptedCode;
    }
}

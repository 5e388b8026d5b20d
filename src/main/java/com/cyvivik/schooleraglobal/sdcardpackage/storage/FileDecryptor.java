/*
 * Decrypts a subscription file into an output folder through IGingerLib, creating that folder
 * first. Both paths arrive URI-encoded and are decoded before use. decryptSubscription returns 1
 * when the library call completes and -1 when any exception is thrown.
 */
package com.cyvivik.schooleraglobal.sdcardpackage.storage;

import android.content.Context;
import android.net.Uri;

import com.agreeya.cyvivik.gingerlib.IGingerLib;

import java.io.File;

public class FileDecryptor {
	private static String tag = "FileDecryptor";

	public static String key = "DECRYPTION_KEY_PLACEHOLDER";

	public static int decryptSubscription(Context context, String path,
			String outputPath, String key) {
		int returnValue = 1;
		try {
			IGingerLib lib = IGingerLib.getInstance();

			// The folder is created before decryption because the library is handed this folder,
			// plus a trailing slash, as its target.
			File dir = new File(Uri.decode(outputPath));
			if (!dir.exists())
				dir.mkdirs();

			System.out.println("Devon--1->"+Uri.decode(path));
			lib.decryptSubscriptionFile(context, Uri.decode(path),
					Uri.decode(outputPath) + "/", key);
			System.out.println("Devon--2->");
		} catch (Exception e) {
			System.out.println("Devon--3->" +e.getMessage());
			returnValue = -1;
			e.printStackTrace();
		}
		return returnValue;
	}

}

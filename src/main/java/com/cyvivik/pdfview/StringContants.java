/*
 * Holds app-wide static values, chiefly the base folder for PDFs, which starts as a fixed SD card
 * path until issdcradstatus replaces it.
 */
package com.cyvivik.pdfview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

@SuppressLint("SdCardPath")
public class StringContants {

	public static String global_path = "/sdcard/cyvivik_pdf";
	public static int counter = 0;
	public static int totalcount = 0;
	public static Boolean move =true;
	public static Boolean status =false;
	
	
	public static void issdcradstatus(Context context) {

		Boolean sdcardstatus = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
		// The external files folder is used only when storage is mounted and the folder resolves;
		// otherwise internal storage is used.
		if (sdcardstatus && context.getExternalFilesDir(null) != null) {
			global_path = context.getExternalFilesDir(null) + "/cyvivik";
		} else {
			global_path = context.getFilesDir() + "/cyvivik";
		}
	}
}

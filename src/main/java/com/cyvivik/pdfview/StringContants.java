package com.cyvivik.pdfview;

import android.annotation.SuppressLint;
import android.os.Environment;

@SuppressLint("SdCardPath")
public class StringContants {

	public static String global_path = "/sdcard/cyvivik_pdf";
	public static int counter = 0;
	public static int totalcount = 0;
	public static Boolean move =true;
	public static Boolean status =false;
	
	
	/**
	 * Overwrites global_path; until this runs, it keeps its initial value, which neither branch
	 * produces.
	 */
	public static void issdcradstatus() {

		Boolean sdcardstatus = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
		if (sdcardstatus) {
			global_path="/sdcard/cyvivik";
		} else {
			global_path = "data/data/cx.hell.android.pdfview/cyvivik";
		}
	}
}

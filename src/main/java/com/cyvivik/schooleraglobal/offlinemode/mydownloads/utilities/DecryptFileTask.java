/*
 * Decrypts one file on a background thread with FileDecryptor.decryptSubscription, then opens the
 * output on the main thread: mp4 files in VideoActivity, any other extension as a PDF in
 * OpenFileActivity. The decryptor's status travels from doInBackground to onPostExecute through
 * eResult. Only status 1 leads to opening anything; other statuses end without a message. The
 * AsyncTask parameters and result are not used.
 */
package com.cyvivik.schooleraglobal.offlinemode.mydownloads.utilities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.StorageUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.pdfview.OpenFileActivity;
import com.cyvivik.schooleraglobal.sdcardpackage.storage.FileDecryptor;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.VideoActivity;

import java.io.File;

public class DecryptFileTask extends AsyncTask<String, Void, String> {
	Context mContext;
	/**
	 * Holds -1 until doInBackground stores the decryptor's result.
	 */
	int eResult = -1;
	boolean isSplited;
	String encryptedURL;
	String decryptedURL;
	String licenceKey;

	public DecryptFileTask(Context mContext, String encryptedURL, String decryptedURL, String licenceKey, boolean isSplited) {
		this.mContext = mContext;
		this.encryptedURL = encryptedURL;
		this.decryptedURL = decryptedURL;
		this.licenceKey = licenceKey;
		this.isSplited = isSplited;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {

		// A trailing slash is appended so the decryptor receives the target as a folder path.
		eResult = FileDecryptor.decryptSubscription(mContext, encryptedURL, decryptedURL + "/", licenceKey);

		return null;
	}

	@Override
	protected void onPostExecute(String result) {

		super.onPostExecute(result);
		if (eResult == 1) {
			File decrptedFolder = new File(Uri.decode(decryptedURL));
			File encryptedfile = new File(Uri.decode(encryptedURL));

			if (!encryptedfile.exists()) {
				MessageUtils.showToast(mContext, "File Not Found", Toast.LENGTH_SHORT);
			} else if (!decrptedFolder.exists()) {
				MessageUtils.showToast(mContext, "File Not Found", Toast.LENGTH_SHORT);
			} else {
				String fileName = encryptedfile.getName();
				// The output is expected under the folder with the encrypted file's name, so
				// ".../x/lesson.mp4" opens "<decryptedURL>/lesson.mp4".
				String path = decryptedURL + "/" + fileName;

				// The extension test ignores case, so "MP4" also plays as video.
				if (StorageUtils.getFileExtension(path).equalsIgnoreCase("mp4")) {
					playVideo(path, mContext);
				} else {
					Intent intent = new Intent();
					intent.setDataAndType(Uri.fromFile(new File(path)), "application/pdf");
					intent.setClass(mContext, OpenFileActivity.class);
					intent.setAction(Intent.ACTION_VIEW);
					intent.putExtra("status_spilt", isSplited);
					mContext.startActivity(intent);
				}
			}
		}
	}

	public static String getMimeType(String url) {
		String type = null;
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		if (extension != null) {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			if (StringUtils.isBlank(type)) {
				type = "*/*";
			}
		}
		return type;
	}

	public void playVideo(String path, Context context) {
		if (StringUtils.isBlank(path)) {
			MessageUtils.showMessage(context, "No content available");

		} else {
			Intent in = new Intent(context, VideoActivity.class);
			in.putExtra("extra_video_file_path", path);
			context.startActivity(in);
		}
	}
}

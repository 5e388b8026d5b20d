/*
 * Downloads a notification's large image off the main thread, then posts a big-picture
 * notification with it. doInBackground fetches image_url, passed through ServerSetting.rewrite,
 * and decodes it; onPostExecute hands the bitmap, title, subject and stored PendingIntent to
 * NotificationHelper.
 */
package com.cyvivik.schooleraglobal.gcm.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.cyvivik.schooleraglobal.gcm.models.GcmResults;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageDownloadTask extends AsyncTask<GcmResults, Void, Bitmap> {
	private GcmResults results;
	private Context context;
	private PendingIntent pendingIntent;

	public ImageDownloadTask(GcmResults results, Context context,
			PendingIntent pendingIntent) {
		this.results = results;
		this.context = context;
		this.pendingIntent = pendingIntent;
	}

	@Override
	protected Bitmap doInBackground(GcmResults... params) {
		return downloadImage(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {

		showLoadedImage(result);

	}

	protected Bitmap downloadImage(GcmResults... params) {
		Bitmap bm = null;
		// Replaces the constructor's results with the executed argument, so the notification uses
		// whichever GcmResults was passed to execute.
		results = params[0];
		try {
			URL aURL = new URL(com.cyvivik.base.network.ServerSetting.rewrite(params[0].getImage_url()));
			InputStream in = (InputStream) aURL.getContent();
			try {
				bm = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null when the URL is malformed, the read fails or the data cannot be decoded;
		// showLoadedImage still posts the notification with that null picture.
		return bm;
	}

	protected void showLoadedImage(Bitmap bitmap) {

		String body = results.getMessageSubject();
		// Body for BigPictureNotification
		NotificationHelper.showBigPictureNotification(
				results.getMessageTitle(), body, bitmap, pendingIntent, context);

	}

}

package com.cyvivik.pdfview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the first URL into global_path/mypage<counter>.pdf, reporting progress, then passes
 * the file (null when the download failed) to the callback on the UI thread.
 */
@SuppressLint("SdCardPath")
public class MyAsynkTask extends AsyncTask<String, Integer, String>
{
	private ProgressDialog pDialog;
	private FileCallBack back;
	private Activity mActivity;

	public MyAsynkTask(FileCallBack fCallBack, Activity mActivity)
	{
		back = fCallBack;
		this.mActivity = mActivity;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		if (mActivity != null)
		{
			StringContants.issdcradstatus(mActivity);
		}
	}

	/**
	 * Downloading file in background thread
	 * */
	@Override
	protected String doInBackground(String... f_url)
	{
		int count;
		InputStream input = null;
		OutputStream output = null;
		String path = null;
		try
		{
			// Only f_url[0] is read, so any further URLs are ignored.
			URL url = new URL(com.cyvivik.base.network.ServerSetting.rewrite(f_url[0]));
			URLConnection conection = url.openConnection();
			conection.connect();
			int lenghtOfFile = conection.getContentLength();
			input = new BufferedInputStream(url.openStream(), 1024);
			// Output stream
			File dir = new File(StringContants.global_path + "/");
			if (!dir.exists())
			{
				dir.mkdir();
			}

			// Overwrites any existing file with the same name.
			path = dir + "/mypage" + StringContants.counter + ".pdf";
			output = new FileOutputStream(path);
			byte data[] = new byte[1024];
			long total = 0;
			while ((count = input.read(data)) != -1)
			{
				total += count;
				// total is a long, so total * 100 does not overflow int on large files. For
				// example, 3 MB of 6 MB gives 50.
				if (lenghtOfFile > 0)
				{
					publishProgress((int) ((total * 100) / lenghtOfFile));
				}
				output.write(data, 0, count);
			}
			output.flush();
			output.close();
			input.close();
			return dir + "/mypage" + StringContants.counter + ".pdf";
		}
		catch (Exception e)
		{
			closeQuietly(output);
			closeQuietly(input);
			if (output != null && path != null)
			{
				new File(path).delete();
			}
		}
		return null;
	}

	private static void closeQuietly(Closeable c)
	{
		if (c == null)
		{
			return;
		}
		try
		{
			c.close();
		}
		catch (IOException ignored)
		{
		}
	}

	@Override
	protected void onProgressUpdate(Integer... progress)
	{
		super.onProgressUpdate(progress);
		int k = progress[0];
		if (pDialog != null)
		{
			pDialog.setProgress(k);
		}
		back.progressCallback(k, 100);
	}

	/**
	 * After completing background task Dismiss the progress dialog **
	 * */
	@Override
	protected void onPostExecute(String file_url)
	{
		// dismiss the dialog after the file was downloaded
		super.onPostExecute(file_url);
		try
		{
			// doInBackground returns the file's path, or null when the download failed.
			if (file_url != null)
			{
				back.callback(new File(file_url));
			}
			else
			{
				back.progressCallback(-1, 0);
				back.callback(null);
			}
		}
		catch (Exception e)
		{
		}

		if (pDialog != null)
		{
			pDialog.dismiss();
		}
	}

	/**
	 * Call on the UI thread before execute. The range 0–100 matches the published percentages, and
	 * onPostExecute dismisses this dialog.
	 */
	public Dialog show()
	{
		/**
		 * Progress Dialog for User Interaction
		 * */
		pDialog = new ProgressDialog(mActivity);
		// Progress dialog message
		pDialog.setMessage("Downloading file. Please wait...");
		pDialog.setIndeterminate(false);
		pDialog.setMax(100);
		pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pDialog.setCancelable(true);
		// show the dialog
		pDialog.show();
		return pDialog;
	}
}

/*
 * Downloads the PDF at the first argument into global_path/mypage<counter + 1>.pdf on a background
 * thread. It uses the shared StringContants.status flag: the flag is false before the download
 * starts, true whenever progress is published, and false again when the task ends. Both the
 * success path and the exception path return an empty string, so a caller cannot use the result to
 * tell them apart.
 */
package com.cyvivik.pdfview;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFile extends AsyncTask<String, Integer, String>
{

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		StringContants.status = false;

	}

	@Override
	protected String doInBackground(String... uri)
	{
		try
		{
			URL url = new URL(com.cyvivik.base.network.ServerSetting.rewrite(uri[0]));
			/*
			 * uri[0] is the PDF url
			 */
			URLConnection con;
			con = url.openConnection();
			con.connect();

			int lengthOfFile = con.getContentLength();
			InputStream input = new BufferedInputStream(url.openStream(), 1024);
			try
			{
				File dir = new File(StringContants.global_path + "/");
				if (!dir.exists())
				{
					dir.mkdir();
				}

				// The target name uses counter + 1, and StringContants.counter itself is not
				// changed here.
				String path = dir + "/mypage" + (StringContants.counter + 1) + ".pdf";
				OutputStream output = new FileOutputStream(path);
				boolean done = false;
				try
				{
					byte data[] = new byte[1024];
					int count;
					long total = 0;
					while ((count = input.read(data)) != -1)
					{
						total += count;
						publishProgress((int) ((total * 100) / lengthOfFile));
						output.write(data, 0, count);

					}
					output.flush();
					done = true;
				}
				finally
				{
					try
					{
						output.close();
					}
					finally
					{
						// Runs even when close throws, so a file that was not fully written and
						// flushed is removed.
						if (!done)
						{
							new File(path).delete();
						}
					}
				}
			}
			finally
			{
				input.close();
			}

			return "";
		}
		catch (Exception e)
		{
		}
		return "";
	}

	@Override
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);
		StringContants.status = false;

	}

	@Override
	protected void onProgressUpdate(Integer... progress)
	{
		super.onProgressUpdate(progress);
		// Marks a download as in progress for code that reads the shared flag.
		StringContants.status = true;

	}
}

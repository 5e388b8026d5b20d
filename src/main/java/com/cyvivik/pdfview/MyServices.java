/*
 * Downloads the URL in the "url" extra into global_path/mypage<counter + 1>.pdf on the
 * IntentService worker thread. While bytes arrive, it broadcasts NOTIFICATION intents with status
 * true and the percent done in "val". After a download, a skip or a failure, it sends one final
 * broadcast with status false. Exceptions are swallowed so that the final broadcast is still sent.
 */
package com.cyvivik.pdfview;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class MyServices extends IntentService
{

	public static final String NOTIFICATION = "service receiver";

	public MyServices()
	{
		super("Download");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		try
		{
			File dir = new File(StringContants.global_path + "/");
			if (!dir.exists())
			{
				dir.mkdir();
			}

			File pdfFile = new File(dir + "/mypage" + (StringContants.counter + 1) + ".pdf");
			// An existing file is not downloaded again. In that case only the closing status-false
			// broadcast is sent.
			if (!pdfFile.exists())
			{
				URL url = new URL(com.cyvivik.base.network.ServerSetting.rewrite(intent.getStringExtra("url")));
				URLConnection con;
				con = url.openConnection();
				con.connect();

				int lengthOfFile = con.getContentLength();
				Log.e("length", lengthOfFile + "");
				InputStream input = null;
				OutputStream output = null;
				boolean complete = false;
				try
				{
					input = new BufferedInputStream(url.openStream(), 1024);

					output = new FileOutputStream(dir + "/mypage" + (StringContants.counter + 1) + ".pdf");
					byte data[] = new byte[1024];
					int count;
					long total = 0;
					while ((count = input.read(data)) != -1)
					{
						total += count;
						// Sends one broadcast per read of up to 1024 bytes, with "val" as the percent
						// done, when the length of the file is known.
						if (lengthOfFile > 0)
						{
							Intent intent1 = new Intent(NOTIFICATION);
							intent1.putExtra("status", true);
							intent1.putExtra("val", (int) ((total * 100) / lengthOfFile));
							sendBroadcast(intent1);
						}
						output.write(data, 0, count);
					}
					output.flush();
					output.close();
					complete = true;
				}
				finally
				{
					// On any failure before the final close, the partly written file is closed
					// quietly and deleted, so a later call does not treat it as complete.
					if (!complete)
					{
						if (output != null)
						{
							try
							{
								output.close();
							}
							catch (IOException ignored)
							{
							}
						}
						pdfFile.delete();
					}
					if (input != null)
					{
						input.close();
					}
				}
			}
		}
		catch (Exception e)
		{
		}

		// Sent on every path, including after an exception. Receivers can rely on it to learn that
		// the work has ended.
		Intent intent3 = new Intent(MyServices.NOTIFICATION);
		intent3.putExtra("status", false);
		sendBroadcast(intent3);
	}

}

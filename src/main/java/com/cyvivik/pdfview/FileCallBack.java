package com.cyvivik.pdfview;

import java.io.File;

/**
 * Receives a downloaded PDF (null when the download failed) and the download's progress in
 * percent (negative when it failed). SwipeCallback reports left and right swipes.
 */
public interface FileCallBack
{
	void callback(File file);

	void progressCallback(int progress, int fileLength);

	public interface SwipeCallback
	{

		void SwipecallLeft();

		void SwipecallRight();

	}

}

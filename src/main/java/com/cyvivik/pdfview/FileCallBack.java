package com.cyvivik.pdfview;

/**
 * Receives the local path of a downloaded PDF. SwipeCallback reports left and right swipes.
 */
public interface FileCallBack
{
	void PDFCallBack(String strFilePath);

	public interface SwipeCallback
	{

		void SwipecallLeft();

		void SwipecallRight();

	}

}

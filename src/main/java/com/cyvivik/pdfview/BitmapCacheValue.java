/*
 * Groups a bitmap with two long values set at construction: a millisecond access time and a
 * priority.
 */
package com.cyvivik.pdfview;

import android.graphics.Bitmap;

public class BitmapCacheValue
{
	public Bitmap bitmap;
	public long millisAccessed;
	public long priority;

	public BitmapCacheValue(Bitmap b, long millis, long p)
	{
		bitmap = b;
		millisAccessed = millis;
		priority = p;
	}

}

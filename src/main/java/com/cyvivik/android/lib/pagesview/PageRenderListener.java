/*
 * Receives rendered tiles as a tile-to-bitmap map, or the exception when rendering fails.
 */
package com.cyvivik.android.lib.pagesview;

import android.graphics.Bitmap;

import java.util.Map;

public interface PageRenderListener {
	void onPagesRendered (Map<Tile, Bitmap> tiles);
	void onRenderFailed (RenderingException ex);
}

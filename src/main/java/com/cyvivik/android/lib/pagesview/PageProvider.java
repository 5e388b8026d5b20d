package com.cyvivik.android.lib.pagesview;

import android.graphics.Bitmap;

import java.util.Collection;

/**
 * Provides pages to display, slices of bitmaps.
 */
public abstract class PageProvider {

	/**
	 * Provide page bitmap for the given tile.
	 * */
	public abstract Bitmap getPageBitmap(Tile tile);

	/**
	 * Return number of pages to display/render.
	 * */
	public abstract int getPageCount();

	/**
	 * Return page sizes for each page.
	 * */
	public abstract int[][] getPageSizes();
	
	public abstract void setVisibleTiles (Collection<Tile> visibleTiles);
	
	/**
	 * Empty by default, so a provider that does not override it never reports to the listener.
	 */
	public void setOnImageRenderedListener (PageRenderListener listener) {
		
	}
	
	/**
	 * @return Render ahead zone
	 * */
	public abstract float getRenderAhead ();
}

/*
 * Opens the file read-only and reads every page's size once. PagesView then asks for bitmaps by
 * Tile. setVisibleTiles, called on each draw, trims the cache and pending set to the visible tiles
 * and queues renders for the rest. One executor thread renders each queued tile into a white
 * bitmap and stores it. It then posts either onPagesRendered or onRenderFailed to the main thread.
 * cache and pending are guarded by this object's lock, and each page open or close happens under
 * the renderer's lock.
 */
package com.cyvivik.android.lib.pagesview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Pages of a PDF file, rendered with Android's PdfRenderer on one background thread. Only the
 * tiles last reported visible are kept.
 */
public class PdfPageProvider extends PageProvider {

	private final ParcelFileDescriptor descriptor;
	private final PdfRenderer renderer;
	private final int[][] pageSizes;
	/**
	 * A single thread renders tiles one at a time, in the order they were queued.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<Tile, Bitmap> cache = new HashMap<Tile, Bitmap>();
	private final Set<Tile> pending = new LinkedHashSet<Tile>();
	private PageRenderListener listener;

	public PdfPageProvider(File file) throws IOException {
		descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
		// If the renderer cannot be made, the descriptor is closed before the error is rethrown.
		try {
			renderer = new PdfRenderer(descriptor);
		} catch (IOException e) {
			descriptor.close();
			throw e;
		} catch (RuntimeException e) {
			descriptor.close();
			throw e;
		}
		// Sizes are width and height in PDF points, from the PdfRenderer page.
		pageSizes = new int[renderer.getPageCount()][2];
		for (int i = 0; i < pageSizes.length; i++) {
			PdfRenderer.Page page = renderer.openPage(i);
			pageSizes[i][0] = page.getWidth();
			pageSizes[i][1] = page.getHeight();
			page.close();
		}
	}

	@Override
	public synchronized Bitmap getPageBitmap(Tile tile) {
		return cache.get(tile);
	}

	@Override
	public int getPageCount() {
		return pageSizes.length;
	}

	@Override
	public int[][] getPageSizes() {
		return pageSizes;
	}

	@Override
	public void setOnImageRenderedListener(PageRenderListener listener) {
		this.listener = listener;
	}

	@Override
	public float getRenderAhead() {
		return 0.5f;
	}

	/**
	 * Drops the bitmaps of tiles no longer visible and renders the missing ones.
	 */
	@Override
	public synchronized void setVisibleTiles(Collection<Tile> visibleTiles) {
		// Tiles are matched by their equals and hashCode, so a tile rebuilt with the same values
		// keeps its cached bitmap.
		cache.keySet().retainAll(visibleTiles);
		// A visible tile is skipped if it is already cached or queued. A queued tile that stops
		// being visible leaves pending, so its render returns early.
		pending.retainAll(visibleTiles);
		for (final Tile tile : visibleTiles) {
			if (cache.containsKey(tile) || pending.contains(tile)) {
				continue;
			}
			pending.add(tile);
			executor.execute(new Runnable() {
				@Override
				public void run() {
					render(tile);
				}
			});
		}
	}

	private void render(Tile tile) {
		synchronized (this) {
			// The tile stopped being visible after it was queued.
			if (!pending.contains(tile)) {
				return;
			}
		}
		final Map<Tile, Bitmap> rendered = new HashMap<Tile, Bitmap>();
		try {
			// At least one pixel each way, since createBitmap rejects a zero size.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, tile.getWidth()), Math.max(1, tile.getHeight()),
					Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.WHITE);
			// PdfRenderer allows one open page at a time, and close also takes this lock, so a
			// render and close never overlap.
			synchronized (renderer) {
				PdfRenderer.Page page = renderer.openPage(tile.getPage());
				// With no clip or matrix, the whole page is scaled to fill the bitmap.
				page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
				page.close();
			}
			synchronized (this) {
				pending.remove(tile);
				cache.put(tile, bitmap);
			}
			rendered.put(tile, bitmap);
		} catch (final RuntimeException e) {
			synchronized (this) {
				pending.remove(tile);
			}
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						// Page numbers in the message count from 1.
						listener.onRenderFailed(new RenderingException("Could not show page " + (tile.getPage() + 1) + ": " + e.getMessage()));
					}
				}
			});
			return;
		}
		// Listeners are always called on the main thread.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onPagesRendered(rendered);
				}
			}
		});
	}

	public void close() {
		// Queued renders are dropped and the running one interrupted; the renderer lock then waits
		// for any page still open.
		executor.shutdownNow();
		synchronized (renderer) {
			renderer.close();
		}
		try {
			descriptor.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Shows a PDF page by page in a PagesView built in code, with zoom buttons that hide themselves
 * after a pause. The file path comes from the intent data, and each open closes the previous page
 * provider first. In split mode, the shared counter and totalcount in StringContants and the part
 * list in StoreJsonInfo decide which part is shown. Swipes and the Parts menu go through showPart,
 * which opens a stored part or downloads it, and every successful open starts a background fetch
 * of the part after it.
 */
package com.cyvivik.pdfview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.cyvivik.android.lib.pagesview.PagesView;
import com.cyvivik.android.lib.pagesview.PdfPageProvider;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * PDF viewer for a file given as the intent data. With extra "status_spilt" the PDF is one of the
 * numbered parts listed in StoreJsonInfo: a sideways swipe opens the next or previous part (the
 * next one is fetched in advance by MyServices) and the menu lists all parts.
 */
public class OpenFileActivity extends Activity implements FileCallBack, FileCallBack.SwipeCallback {

	/**
	 * Milliseconds the zoom buttons stay up after the last zoom tap.
	 */
	private static final long ZOOM_CONTROLS_TIMEOUT = 4000;

	private PagesView pagesView;
	private ZoomControls zoomControls;
	private PdfPageProvider pageProvider;
	private boolean split;

	/**
	 * Posted by showZoom; it also tells PagesView that the buttons are gone.
	 */
	private final Runnable hideZoom = new Runnable() {
		@Override
		public void run() {
			zoomControls.setVisibility(View.GONE);
			pagesView.setZoomControlsShown(false);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		split = getIntent().getBooleanExtra("status_spilt", false);

		FrameLayout root = new FrameLayout(this);
		pagesView = new PagesView(this);
		root.addView(pagesView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		zoomControls = new ZoomControls(this);
		zoomControls.setVisibility(View.GONE);
		zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One tap in and one tap out give 1.25 × 0.8 = 1.0, so they cancel out.
				pagesView.zoom(1.25f);
				showZoom();
			}
		});
		zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pagesView.zoom(0.8f);
				showZoom();
			}
		});
		root.addView(zoomControls, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		pagesView.setOverlayButton(zoomControls);
		// Only split documents react to sideways swipes.
		if (split) {
			pagesView.setSwipeCallback(this);
		}
		setContentView(root);

		Uri uri = getIntent().getData();
		// Without a path there is no file to open, so the error message takes the place of the
		// pages.
		if (uri == null || uri.getPath() == null) {
			pagesView.showError("No document to show");
			return;
		}
		openFile(new File(uri.getPath()));
	}

	private void openFile(File file) {
		// Closing and clearing first means a failed open leaves pageProvider null rather than
		// pointing at the old, closed document.
		if (pageProvider != null) {
			pageProvider.close();
			pageProvider = null;
		}
		try {
			pageProvider = new PdfPageProvider(file);
			pagesView.setPageProvider(pageProvider);
		} catch (Exception e) {
			pagesView.showError("Could not open " + file.getName());
			return;
		}
		// A failed open returns above, so only a part that is actually shown triggers the
		// prefetch.
		if (split) {
			prefetchNextPart();
		}
	}

	/**
	 * Fetches part counter + 1 in the background, if there is one.
	 */
	private void prefetchNextPart() {
		String url = partUrl(StringContants.counter + 1);
		if (url != null) {
			Intent service = new Intent(this, MyServices.class);
			service.putExtra("url", url);
			startService(service);
		}
	}

	private String partUrl(int part) {
		try {
			JSONArray parts = StoreJsonInfo.getJSONarray();
			// An out-of-range part, such as counter + 1 past the last entry, or a JSON error gives
			// null, which callers treat as no part.
			if (parts != null && part >= 0 && part < parts.length()) {
				return parts.getJSONObject(part).getString("url");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Opens the given part: from storage when it is there, otherwise after downloading it.
	 */
	private void showPart(int part) {
		String url = partUrl(part);
		if (url == null) {
			return;
		}
		// The counter moves before the open, so the prefetch in openFile fetches the part after
		// this one.
		StringContants.counter = part;
		// Part 2, for example, is looked for at global_path/mypage2.pdf.
		File file = new File(StringContants.global_path + "/mypage" + part + ".pdf");
		if (file.exists()) {
			openFile(file);
		} else {
			// The download result arrives in callback, with this activity passed as the
			// FileCallBack; a null file there shows an error.
			MyAsynkTask task = new MyAsynkTask(this, this);
			task.show();
			task.execute(url);
		}
	}

	public void showZoom() {
		zoomControls.setVisibility(View.VISIBLE);
		pagesView.setZoomControlsShown(true);
		// Dropping the pending hide first restarts the 4-second timer on every tap.
		zoomControls.removeCallbacks(hideZoom);
		zoomControls.postDelayed(hideZoom, ZOOM_CONTROLS_TIMEOUT);
	}

	@Override
	public void callback(File file) {
		if (file != null) {
			openFile(file);
		} else {
			pagesView.showError("The part could not be downloaded");
		}
	}

	@Override
	public void progressCallback(int progress, int fileLength) {
	}

	@Override
	public void SwipecallLeft() {
		if (StringContants.counter > 0) {
			showPart(StringContants.counter - 1);
		}
	}

	@Override
	public void SwipecallRight() {
		// With totalcount 3 and counter 2 this test fails, so the last part ignores further right
		// swipes.
		if (StringContants.counter + 1 < StringContants.totalcount) {
			showPart(StringContants.counter + 1);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (split) {
			// Item id 1 is the one checked in onOptionsItemSelected.
			menu.add(Menu.NONE, 1, Menu.NONE, "Parts");
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			List<String> parts = new ArrayList<String>();
			for (int i = 0; i < StringContants.totalcount; i++) {
				// Labels count from 1 while which in the click handler is zero-based, so the row
				// labelled 1 opens part 0.
				parts.add(String.valueOf(i + 1));
			}
			new AlertDialog.Builder(this)
					.setTitle("Parts")
					.setAdapter(new MyListAdapter(this, parts), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showPart(which);
						}
					})
					.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// The page provider is closed together with the activity.
		if (pageProvider != null) {
			pageProvider.close();
		}
		super.onDestroy();
	}
}

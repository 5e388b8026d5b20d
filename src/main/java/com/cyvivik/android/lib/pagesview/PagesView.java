/*
 * Lays out a PageProvider's pages one below another at zoomLevel per mille of the view width.
 * offsetX and offsetY are the scroll position in pixels of the zoomed content. Each draw builds a
 * Tile for every page on screen or within the render-ahead margin and hands the full set to the
 * provider. The provider renders missing tiles and calls back onPagesRendered to trigger a redraw.
 * Touch events go first to a GestureDetector for flings and double taps, then to the view's own
 * drag handling. Every change of offset or zoom is clamped to the content size.
 */
package com.cyvivik.android.lib.pagesview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.cyvivik.pdfview.FileCallBack;
import com.cyvivik.pdfview.OpenFileActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows the pages of a PageProvider one below the other, fitted to the view width at zoom level
 * 1000. Drag scrolls, fling scrolls on, a tap on the top or bottom half moves one screen, and a
 * double tap zooms in or back. A sideways fling at fit width reports a swipe.
 */
public class PagesView extends View implements PageRenderListener {

	/**
	 * Pixels between pages; it also follows the last page in contentHeight and sets the page
	 * label's margin.
	 */
	private static final int PAGE_GAP = 8;
	private static final int MIN_ZOOM = 250;
	private static final int MAX_ZOOM = 8000;

	final Actions actions = new Actions();
	boolean horizontalScrollLock;
	boolean zoomControlsShown;
	long lastTouchTime;
	View overlayButton;
	int viewWidth;
	int viewHeight;
	int viewMode = 2;
	int offsetX;
	int offsetY;
	/**
	 * 1000 makes a page exactly as wide as the view; 2000 makes it twice as wide.
	 */
	int zoomLevel = 1000;
	int savedZoomLevel;
	int savedOffsetX;

	private final OpenFileActivity activity;
	private final GestureDetector gestureDetector;
	private final Scroller scroller;
	private final int touchSlop;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private PageProvider pageProvider;
	private FileCallBack.SwipeCallback swipeCallback;
	private float lastX;
	private float lastY;
	private boolean dragging;

	public PagesView(OpenFileActivity activity) {
		super(activity);
		this.activity = activity;
		this.scroller = new Scroller(activity);
		this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		this.gestureDetector = new GestureDetector(activity, new GestureFlingListener(this));
		this.gestureDetector.setOnDoubleTapListener(new ZoomTapListener(this, activity, this));
		setBackgroundColor(Color.GRAY);
	}

	public void setPageProvider(PageProvider pageProvider) {
		this.pageProvider = pageProvider;
		// The view registers itself, so finished renders and render failures come back here.
		pageProvider.setOnImageRenderedListener(this);
		// A new document starts at the top and at fit width.
		offsetX = 0;
		offsetY = 0;
		zoomLevel = 1000;
		savedZoomLevel = 0;
		invalidate();
	}

	public void setSwipeCallback(FileCallBack.SwipeCallback swipeCallback) {
		this.swipeCallback = swipeCallback;
	}

	public void setOverlayButton(View overlayButton) {
		this.overlayButton = overlayButton;
	}

	public void setZoomControlsShown(boolean shown) {
		this.zoomControlsShown = shown;
		this.lastTouchTime = SystemClock.uptimeMillis();
	}

	public void showError(String message) {
		// Posting runs the dialog on the UI thread after the current event has been handled.
		post(new ErrorDialogRunnable(this, activity, message));
	}

	/**
	 * Zooms by the factor around the middle of the view.
	 */
	public void zoom(float factor) {
		// The level is kept in 250..8000. At 6000 with factor 2, 12000 is clamped to 8000, so the
		// factor actually applied is about 1.33.
		int newLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, (int) (zoomLevel * factor)));
		float applied = newLevel / (float) zoomLevel;
		// This keeps the content point at the view's middle in place. For example, width 1000,
		// offsetX 0 and an applied factor of 2 give (0 + 500) * 2 - 500 = 500.
		offsetX = (int) ((offsetX + viewWidth / 2) * applied - viewWidth / 2);
		offsetY = (int) ((offsetY + viewHeight / 2) * applied - viewHeight / 2);
		zoomLevel = newLevel;
		clampOffsets();
		invalidate();
	}

	boolean doAction(int action) {
		switch (action) {
		case Actions.ACTION_SCREEN_UP:
			scrollByScreen(-1);
			return true;
		case Actions.ACTION_SCREEN_DOWN:
			scrollByScreen(1);
			return true;
		default:
			return false;
		}
	}

	private void scrollByScreen(int direction) {
		// Moving nine tenths of the height leaves a tenth of the old screen in view: height 1000
		// moves 900 pixels.
		offsetY += direction * viewHeight * 9 / 10;
		clampOffsets();
		invalidate();
	}

	void fling(float velocityX, float velocityY) {
		// A swipe counts only at or below fit width, and only when horizontal speed exceeds twice
		// the vertical. A leftward fling, with negative velocityX, calls SwipecallRight, and the
		// page does not scroll.
		if (swipeCallback != null && zoomLevel <= 1000 && Math.abs(velocityX) > 2 * Math.abs(velocityY)) {
			if (velocityX < 0) {
				swipeCallback.SwipecallRight();
			} else {
				swipeCallback.SwipecallLeft();
			}
			return;
		}
		// Velocities are negated because the offset grows opposite to the finger's motion; the
		// bounds keep the fling inside the content.
		scroller.fling(offsetX, offsetY, (int) -velocityX, (int) -velocityY, 0, maxOffsetX(), 0, maxOffsetY());
		invalidate();
	}

	@Override
	public void computeScroll() {
		// While the scroller runs, each draw takes its new position and asks for another frame.
		if (scroller.computeScrollOffset()) {
			offsetX = scroller.getCurrX();
			offsetY = scroller.getCurrY();
			invalidate();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		// A new size changes both the fit width and the maximum offsets.
		clampOffsets();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first. Returning true keeps the rest of the gesture coming
		// to this view.
		gestureDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Touching down stops a running fling.
			scroller.forceFinished(true);
			lastX = event.getX();
			lastY = event.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = lastX - event.getX();
			float dy = lastY - event.getY();
			// Scrolling starts only after the summed movement passes the touch slop, so taps and
			// double taps do not move the page.
			if (!dragging && Math.abs(dx) + Math.abs(dy) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				if (!horizontalScrollLock) {
					offsetX += (int) dx;
				}
				offsetY += (int) dy;
				// The last position moves only while dragging, so small motions add up until they
				// cross the slop.
				lastX = event.getX();
				lastY = event.getY();
				lastTouchTime = SystemClock.uptimeMillis();
				clampOffsets();
				invalidate();
			}
			break;
		default:
			break;
		}
		return true;
	}

	private int pageDisplayWidth() {
		// For example, width 1080 at level 1500 gives 1620.
		return (int) ((long) viewWidth * zoomLevel / 1000);
	}

	private int pageDisplayHeight(int[] size, int width) {
		// Height follows the page's aspect ratio: a 612 by 792 page at width 1000 is 1294 pixels
		// tall. A page of width 0 is drawn square.
		return size[0] == 0 ? width : (int) ((long) width * size[1] / size[0]);
	}

	private int contentHeight() {
		if (pageProvider == null) {
			return 0;
		}
		int width = pageDisplayWidth();
		int height = 0;
		for (int[] size : pageProvider.getPageSizes()) {
			height += pageDisplayHeight(size, width) + PAGE_GAP;
		}
		return height;
	}

	private int maxOffsetX() {
		// At or below fit width the page is no wider than the view, so there is no sideways
		// scrolling.
		return Math.max(0, pageDisplayWidth() - viewWidth);
	}

	private int maxOffsetY() {
		return Math.max(0, contentHeight() - viewHeight);
	}

	private void clampOffsets() {
		offsetX = Math.max(0, Math.min(offsetX, maxOffsetX()));
		offsetY = Math.max(0, Math.min(offsetY, maxOffsetY()));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Width is 0 until the first layout, when nothing can be placed.
		if (pageProvider == null || viewWidth == 0) {
			return;
		}
		int[][] sizes = pageProvider.getPageSizes();
		int width = pageDisplayWidth();
		// Pages are rendered at most twice the view width and scaled up beyond that.
		int renderWidth = Math.min(width, viewWidth * 2);
		// With the provider's 0.5 and a height of 1000, pages up to 500 pixels above or below the
		// screen get tiles.
		int ahead = (int) (viewHeight * pageProvider.getRenderAhead());
		List<Tile> visibleTiles = new ArrayList<Tile>();
		int top = 0;
		int firstVisiblePage = -1;
		Rect target = new Rect();
		for (int page = 0; page < sizes.length; page++) {
			int height = pageDisplayHeight(sizes[page], width);
			int screenTop = top - offsetY;
			// Pages in the margin are rendered before they scroll in, but only pages actually on
			// screen are drawn.
			if (screenTop + height >= -ahead && screenTop <= viewHeight + ahead) {
				Tile tile = new Tile(page, 0, 0, renderWidth, zoomLevel, renderWidth,
						pageDisplayHeight(sizes[page], renderWidth));
				tile.hash = (page * 31 + renderWidth) * 31 + zoomLevel;
				visibleTiles.add(tile);
				if (screenTop + height >= 0 && screenTop <= viewHeight) {
					if (firstVisiblePage < 0) {
						firstVisiblePage = page;
					}
					// The rendered bitmap is stretched to the full zoomed width when renderWidth
					// is smaller.
					target.set(-offsetX, screenTop, width - offsetX, screenTop + height);
					Bitmap bitmap = pageProvider.getPageBitmap(tile);
					if (bitmap != null) {
						canvas.drawBitmap(bitmap, null, target, paint);
					} else {
						// White stands in until the page's bitmap has been rendered.
						paint.setColor(Color.WHITE);
						canvas.drawRect(target, paint);
					}
				}
			}
			top += height + PAGE_GAP;
		}
		// The provider gets the complete set on each draw and drops tiles missing from it.
		pageProvider.setVisibleTiles(visibleTiles);

		if (firstVisiblePage >= 0) {
			// Pages are numbered from 1, taking the first page with any part on screen.
			String label = (firstVisiblePage + 1) + " / " + sizes.length;
			paint.setColor(Color.DKGRAY);
			paint.setTextSize(14 * getResources().getDisplayMetrics().density);
			canvas.drawText(label, viewWidth - paint.measureText(label) - PAGE_GAP * 2,
					viewHeight - PAGE_GAP * 2, paint);
		}
	}

	@Override
	public void onPagesRendered(Map<Tile, Bitmap> tiles) {
		// postInvalidate may be called from any thread and redraws with the new bitmaps.
		postInvalidate();
	}

	@Override
	public void onRenderFailed(RenderingException ex) {
		showError(ex.getMessage());
	}
}

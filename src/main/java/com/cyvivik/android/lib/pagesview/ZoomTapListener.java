/*
 * Handles taps on a pages view by reading and changing the view's fields directly. A confirmed
 * single tap shows the zoom controls if they are hidden, then runs one of two view actions chosen
 * by screen half, unless the tap hits the overlay button. A double tap zooms in twofold around the
 * tap point. In view mode 2 the next double tap restores the earlier zoom instead.
 */
package com.cyvivik.android.lib.pagesview;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.cyvivik.pdfview.OpenFileActivity;

class ZoomTapListener implements GestureDetector.OnDoubleTapListener {
    final PagesView view;
    final OpenFileActivity activity;
    final PagesView parentView;

    ZoomTapListener(PagesView view, OpenFileActivity activity, PagesView parentView) {
        this.view = view;
        this.activity = activity;
        this.parentView = parentView;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        // Taps within 600 ms of the view's last touch time do nothing.
        if (this.view.lastTouchTime + 600 > SystemClock.uptimeMillis()) {
            return false;
        }
        if (!this.view.zoomControlsShown) {
            this.activity.showZoom();
            this.parentView.invalidate();
        }
        if (view.overlayButton != null) {
            Rect bounds = new Rect();

            view.overlayButton.getDrawingRect(bounds);

            // Growing the rect by 5 px on each side makes near misses count as button taps, which
            // fall through to return false.
            bounds.set(bounds.left - 5, bounds.top - 5, bounds.right + 5, bounds.bottom + 5);

            if (bounds.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                // taps on the button are ignored here
            } else {
                // With viewHeight 1000, a tap at y 499 runs action 1000004 and a tap at y 500 runs
                // 1000005.
                if (motionEvent.getY() < ((float) (this.view.viewHeight / 2))) {
                    return this.view.doAction(this.view.actions.getAction(1000004));
                } else {
                    return this.view.doAction(this.view.actions.getAction(1000005));
                }
            }
        } else {
            if (motionEvent.getY() < ((float) (this.view.viewHeight / 2))) {
                return this.view.doAction(this.view.actions.getAction(1000004));
            } else {
                return this.view.doAction(this.view.actions.getAction(1000005));
            }
        }

        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        boolean handled = true;
        switch (this.view.viewMode) {

            case 1:
                // The offsets move by the tap's distance from the centre before zoom(2.0f). For
                // example, viewWidth 1080, tap x 740 and offsetX 100 give 100 + 200 = 300.
                this.view.offsetX = (int) (((float) this.view.offsetX) + (motionEvent.getX() - ((float) (this.view.viewWidth / 2))));
                this.view.offsetY = (int) (((float) this.view.offsetY) + (motionEvent.getY() - ((float) (this.view.viewHeight / 2))));
                this.view.zoom(2.0f);
                break;
            case 2:
                // A nonzero savedZoomLevel marks a zoom to undo. offsetX is restored and offsetY
                // is rescaled in integers, e.g. 800 × 1000 / 2000 = 400. Storing 0 makes the next
                // double tap zoom in again.
                if (this.view.savedZoomLevel != 0) {
                    this.view.offsetX = this.view.savedOffsetX;
                    this.view.offsetY = (this.view.offsetY * this.view.savedZoomLevel) / this.view.zoomLevel;
                    this.view.zoomLevel = this.view.savedZoomLevel;
                    this.view.invalidate();
                    this.view.savedZoomLevel = 0;
                    break;
                } else {
                    int previousOffsetX = this.view.offsetX;
                    int previousZoomLevel = this.view.zoomLevel;

                    this.view.offsetX = (int) (((float) this.view.offsetX) + (motionEvent.getX() - ((float) (this.view.viewWidth / 2))));
                    this.view.offsetY = (int) (((float) this.view.offsetY) + (motionEvent.getY() - ((float) (this.view.viewHeight / 2))));

                    this.view.zoom(2.0f);

                    // These are stored after zoom runs, so the next double tap restores the
                    // pre-zoom level and offset.
                    this.view.savedZoomLevel = previousZoomLevel;
                    this.view.savedOffsetX = previousOffsetX;

                    break;
                }
            default:
                handled = false;
        }
        return handled;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }
}

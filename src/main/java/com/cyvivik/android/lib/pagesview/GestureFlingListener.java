/*
 * Passes fling gestures on a pages view to its fling method and returns false from every other
 * gesture callback, so the detector treats only flings as consumed.
 */
package com.cyvivik.android.lib.pagesview;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureFlingListener implements GestureDetector.OnGestureListener {
    final PagesView view;

    GestureFlingListener(PagesView view) {
        this.view = view;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent0, MotionEvent motionEvent1, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onFling(MotionEvent motionEvent0, MotionEvent motionEvent1, float velocityX, float velocityY) {
        // With horizontal scroll lock set, the sideways speed is zeroed so the fling moves only
        // vertically. Returning true marks the fling as handled.
        if (this.view.horizontalScrollLock) {
            velocityX = 0.0f;
        }
        this.view.fling(velocityX, velocityY);
        return true;
    }
}

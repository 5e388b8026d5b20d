/*
 * Touch listener that swallows all touches on the view it is attached to.
 */
package com.cyvivik.schooleraglobal.pdp.activities;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener {
    final CourseDetailActivity activity;

    TouchBlocker(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the event, so the view's own touch handling does not run.
        return true;
    }
}

/*
 * A ListView that lets its children keep sideways drags. Each gesture, it adds up the absolute x
 * and y movement since the down event. It declines to intercept on any move where horizontal
 * travel leads, and defers to the normal ListView intercept logic otherwise. The four fields carry
 * the running totals and the last position between calls.
 */
package com.cyvivik.schooleraglobal.iprofwall.widgets;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CustomListView extends ListView {

  private float totalDeltaX = 0;
  private float totalDeltaY = 0;
  private float lastX = 0;
  private float lastY = 0;

  public CustomListView(Context context) {
    super(context, null);
  }

  public CustomListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    final int action = MotionEventCompat.getActionMasked(event);

    switch (action) {
      case MotionEvent.ACTION_DOWN:
        totalDeltaX = 0;
        totalDeltaY = 0;
        lastX = event.getX();
        lastY = event.getY();
        break;
      case MotionEvent.ACTION_MOVE:

        // Absolute steps are summed, not net travel. For example, moves of (+5, -2) then (-4, +1)
        // give totals 9 and 3, so the drag counts as horizontal even though x ended only 1 from
        // the start.
        totalDeltaX += Math.abs(event.getX() - lastX);
        totalDeltaY += Math.abs(event.getY() - lastY);
        lastX = event.getX();
        lastY = event.getY();

        // mostly horizontal drags are left to the children
        if (totalDeltaX > totalDeltaY) {
          return false;
        }
        break;
    }

    return super.onInterceptTouchEvent(event);
  }
}

/*
 * Draws a gray track, a green selected segment and two round thumbs, and lets touch move one thumb
 * at a time. Values are held as doubles; toX and toNumber convert between a value and a pixel over
 * the width less one thumb radius at each end, and toValue turns a double back into the number
 * type remembered by setAbsoluteRange. The listener hears the range only when a touch ends or is
 * cancelled, not during a drag.
 */
package com.cyvivik.schooleraglobal.rangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that select a range between an absolute minimum and maximum. The
 * selected values keep the number type of the absolute range (Integer for an Integer range).
 */
public class RangeSeekBar<T extends Number> extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Twelve density-independent pixels: on a density 2 screen that is 24 px.
     */
    private final float thumbRadius;
    private double absoluteMin = 0, absoluteMax = 100;
    private double selectedMin = 0, selectedMax = 100;
    /**
     * Until setAbsoluteRange runs, the getters return Integer.
     */
    private Number type = Integer.valueOf(0);
    private boolean draggingMin;
    private RangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 12 * context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (thumbRadius * 3));
    }

    /**
     * Sets the bounds of the bar; the selected values are kept inside them.
     */
    public void setAbsoluteRange(T min, T max) {
        type = min;
        absoluteMin = min.doubleValue();
        // A max below min collapses the range to one value: min 10, max 5 gives 10 to 10.
        absoluteMax = Math.max(max.doubleValue(), absoluteMin);
        selectedMin = clamp(selectedMin);
        // After both are clamped, selectedMax is kept no lower than selectedMin.
        selectedMax = Math.max(clamp(selectedMax), selectedMin);
        invalidate();
    }

    /**
     * Callers place the thumbs before they set the bounds, so the value is kept as given here and
     * brought inside the bounds by setAbsoluteRange.
     */
    public void setSelectedMinValue(T value) {
        selectedMin = value.doubleValue();
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        selectedMax = value.doubleValue();
        invalidate();
    }

    public T getSelectedMinValue() {
        return toValue(selectedMin);
    }

    public T getSelectedMaxValue() {
        return toValue(selectedMax);
    }

    public void setOnRangeSeekBarChangeListener(RangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    private double clamp(double value) {
        return Math.max(absoluteMin, Math.min(absoluteMax, value));
    }

    @SuppressWarnings("unchecked")
    private T toValue(double value) {
        Number result;
        if (type instanceof Double) {
            result = value;
        } else if (type instanceof Float) {
            result = (float) value;
        } else if (type instanceof Long) {
            // Math.round of a double gives a long; the default branch narrows it to int, so 42.6
            // becomes 43 for an Integer range.
            result = Math.round(value);
        } else {
            result = (int) Math.round(value);
        }
        return (T) result;
    }

    private float toX(double value) {
        float width = getWidth() - 2 * thumbRadius;
        double span = absoluteMax - absoluteMin;
        // Example: width 300 px, radius 24, range 0 to 100, value 25 gives 24 + 0.25 × 252 = 87
        // px. A zero span puts every value at the left end.
        return thumbRadius + (float) (span == 0 ? 0 : (value - absoluteMin) / span * width);
    }

    private double toNumber(float x) {
        float width = getWidth() - 2 * thumbRadius;
        // When the view is no wider than two radii, as before layout, the fraction is 0 and the
        // value becomes absoluteMin; a touch past either end is clamped back inside.
        double fraction = width <= 0 ? 0 : (x - thumbRadius) / width;
        return clamp(absoluteMin + fraction * (absoluteMax - absoluteMin));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for three radii of height so the thumbs fit; the width follows the parent's spec.
        int height = resolveSize((int) (thumbRadius * 3), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(Color.parseColor("#2E7D32"));
        canvas.drawLine(toX(selectedMin), y, toX(selectedMax), y, paint);
        canvas.drawCircle(toX(selectedMin), y, thumbRadius, paint);
        canvas.drawCircle(toX(selectedMax), y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar consumes nothing and leaves the thumbs where they are.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // the thumb nearer to the touch moves
                draggingMin = Math.abs(x - toX(selectedMin)) <= Math.abs(x - toX(selectedMax));
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                double value = toNumber(x);
                if (draggingMin) {
                    // Thumbs cannot cross: the min thumb stops at selectedMax and the max thumb at
                    // selectedMin.
                    selectedMin = Math.min(value, selectedMax);
                } else {
                    selectedMax = Math.max(value, selectedMin);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    // Reported only here, so a whole drag sends one callback, at its end.
                    listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

/*
 * Draws the indicator under the selected tab in the horizontal LinearLayout that holds the tab
 * views. The pager listener calls setScrollPosition with the page position and its fractional
 * offset. That call stores both values and invalidates the view, so onDraw moves the indicator and
 * blends its color toward the next tab. The color comes from a custom colorizer when one is set,
 * or else from the built-in palette colorizer. The two setters for these replace each other.
 */
package com.cyvivik.schooleraglobal.search.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * manages & displays a set of individual tabs
 */
 class SlidingTabStrip extends LinearLayout {

    /**
     * Stays at zero, because the constructor multiplies 0f by the density.
     */
    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;

    /**
     * Used whenever customColorizer is null. It is created in the constructor with a single
     * palette color.
     */
    private final SimpleTabColorizer defaultColorizer;
    private TabIndicatorColorizer customColorizer;

    private final int defaultBottomBorderColor;

    /**
     * Index of the tab the indicator starts from. Together with selectionOffset (0 to 1), it says
     * how far the indicator has moved toward the next tab.
     */
    private int selectedPosition;
    private float selectionOffset;

    private final int selectedIndicatorThickness;
    private final Paint selectedIndicatorPaint;

     SlidingTabStrip(Context context) {
        this(context, null);
    }

     SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout normally skips onDraw, so without this call the indicator would never be
        // painted.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue colorForeground = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, colorForeground, true);
        // Takes the theme's foreground color and keeps its RGB, replacing only the alpha, to get a
        // faint color for the bottom border.
        defaultBottomBorderColor = withAlpha(colorForeground.data, (byte)0x26);

        defaultColorizer = new SimpleTabColorizer();
        defaultColorizer.setIndicatorColors(0xFF33B5E5);

        bottomBorderThickness = (int) (0f * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(defaultBottomBorderColor);

        // Gives 2 dp in pixels: at density 1.5 it is (int) 3.0 = 3 px, and at density 1.0 it is 2
        // px.
        selectedIndicatorThickness = (int) (2f * density);
        selectedIndicatorPaint = new Paint();
    }

     /**
      * A non-null colorizer here overrides the palette until setSelectedIndicatorColors clears it.
      * invalidate() makes the change show on the next draw.
      */
     void setCustomColorizer(TabIndicatorColorizer customColorizer) {
        this.customColorizer = customColorizer;
        invalidate();
    }

     void setSelectedIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        customColorizer = null;
        defaultColorizer.setIndicatorColors(colors);
        invalidate();
    }

     /**
      * Only stores the values and invalidates. All the geometry is worked out later, in onDraw.
      */
     void setScrollPosition(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final TabIndicatorColorizer tabIndicatorColorizer;

        // Picks the colorizer anew on every draw, so swapping colorizers takes effect at once.
        if (customColorizer != null) {
            tabIndicatorColorizer = customColorizer;
        } else {
            tabIndicatorColorizer = defaultColorizer;
        }

        // Thick colored underline below the current selection
        if (childCount > 0) {
            // When children exist, selectedPosition must be a valid child index, because
            // getChildAt would return null for any other value. The pager listener checks the
            // range before it calls setScrollPosition.
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabIndicatorColorizer.getIndicatorColor(selectedPosition);

            // Interpolates only while the page is moving toward a next tab that exists. On the
            // last tab the indicator stays under that tab.
            if (selectionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabIndicatorColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // The next color comes first, so the blend gives the current color at offset 0
                    // and the next color at offset 1.
                    color = blendColors(nextColor, color, selectionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                // Linear interpolation between the two tabs' edges. Example: the current tab spans
                // 0–100, the next spans 100–250, and the offset is 0.4. Then left = 0.4*100 +
                // 0.6*0 = 40 and right = 0.4*250 + 0.6*100 = 160.
                left = (int) (selectionOffset * nextTitle.getLeft() +
                        (1.0f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() +
                        (1.0f - selectionOffset) * right);
            }

            selectedIndicatorPaint.setColor(color);

            // Fills a band along the bottom edge whose height is the indicator thickness.
            canvas.drawRect(left, height - selectedIndicatorThickness, right, height,
                    selectedIndicatorPaint);
        }

        // Thin underline along the entire bottom edge
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);

    }

    /**
     * Set the alpha value of the {@code color} to be the given {@code alpha} value.
     */
    private static int withAlpha(int color, byte alpha) {
        // Color.argb takes an int, and a positive byte such as 0x26 widens to the same value.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Blend {@code color1} and {@code color2} using the given ratio.
     *
     * @param ratio of which to blend. 1.0 will return {@code color1}, 0.5 will give an even blend,
     *             0.0 will return {@code color2}.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        // Mixes each channel separately and truncates it to an int, and the result is always
        // opaque. Example: red 200 and red 100 at ratio 0.25 give 200*0.25 + 100*0.75 = 125.
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }
}

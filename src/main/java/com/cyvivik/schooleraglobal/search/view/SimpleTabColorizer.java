package com.cyvivik.schooleraglobal.search.view;

/**
 * A default colorizer which returns the colors of a color palette. This is used when no
 * custom colorizer is provided.
 */
class SimpleTabColorizer implements TabIndicatorColorizer {
    private int[] colors;

    @Override
    public final int getIndicatorColor(int position) {
        // Colors repeat by position, e.g. with 2 colors tab 3 gets colors[1]. An empty array
        // throws here.
        return colors[position % colors.length];
    }

    void setIndicatorColors(int... colors) {
        this.colors = colors;
    }
}

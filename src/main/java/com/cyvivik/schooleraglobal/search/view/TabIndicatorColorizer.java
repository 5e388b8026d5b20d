package com.cyvivik.schooleraglobal.search.view;

/**
 * Allows complete control over the colors drawn in the tab layout. Set with
 * {@link SlidingTabLayout#setCustomTabColorizer(TabIndicatorColorizer)}.
 */
public interface TabIndicatorColorizer {

    /**
     * @param position Position of Tab.
     * @return Return the color of the indicator used when {@code position} is selected.
     */
    int getIndicatorColor(int position);

}

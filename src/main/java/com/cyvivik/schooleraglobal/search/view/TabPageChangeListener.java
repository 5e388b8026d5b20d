/*
 * Connects ViewPager events to the tab row. While a page scrolls, it passes the position and
 * fraction to the strip so the indicator slides, and it scrolls the row to keep the tab visible.
 * When a page is selected, it marks only that tab as selected. After its own work, it forwards
 * every event to the listener set on SlidingTabLayout, if there is one.
 */
package com.cyvivik.schooleraglobal.search.view;

import android.support.v4.view.ViewPager;
import android.view.View;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * Holds the latest state from onPageScrollStateChanged. onPageSelected uses it to decide
     * whether to snap.
     */
    private int scrollState;


    final SlidingTabLayout tabLayout;

    TabPageChangeListener(SlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;

    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int tabStripChildCount = tabLayout.tabStrip.getChildCount();
        if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
            return;
        }

        tabLayout.tabStrip.setScrollPosition(position, positionOffset);

        View selectedTitle = tabLayout.tabStrip.getChildAt(position);
        // Turns the fraction into pixels of the current tab's width. Example: offset 0.5 on a 200
        // px tab gives an extra scroll of 100 px.
        int extraOffset = (selectedTitle != null)
                ? (int) (positionOffset * selectedTitle.getWidth())
                : 0;
        tabLayout.scrollToTab(position, extraOffset);

        if (tabLayout.pageChangeListener!= null) {
            tabLayout.pageChangeListener.onPageScrolled(position, positionOffset,
                    positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;

        if (tabLayout.pageChangeListener != null) {
            tabLayout.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Snaps only when the pager is idle, such as after setCurrentItem with no animation.
        // During a drag or a settle, onPageScrolled is already moving the indicator.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            tabLayout.tabStrip.setScrollPosition(position, 0f);
            tabLayout.scrollToTab(position, 0);
        }

        // Clears the selected state on every other tab, so the text color selector shows only one
        // active tab.
        for (int i = 0; i < tabLayout.tabStrip.getChildCount(); i ++) {
            tabLayout.tabStrip.getChildAt(i).setSelected(position == i);
        }

        if (tabLayout.pageChangeListener != null) {
            tabLayout.pageChangeListener.onPageSelected(position);
        }
    }
}

/*
 * Maps a tapped tab view to its index by comparing it with each child of the strip in turn, then
 * sets the pager to that page. The pager's own callbacks then move the indicator.
 */
package com.cyvivik.schooleraglobal.search.view;

import android.view.View;

/**
 * @file TabClickListener
 * @brief Click listener attached to all tabs.
 */
class TabClickListener implements View.OnClickListener {

    /**
     * Read on every click, so the layout's viewPager must be set already. setViewPager assigns it
     * before it builds the tabs.
     */
    final  SlidingTabLayout tabLayout;

    TabClickListener(SlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < tabLayout.tabStrip.getChildCount(); i++) {
            // Matches the view by reference. A view that is not a child of the strip does nothing.
            if (view == tabLayout.tabStrip.getChildAt(i)) {
                tabLayout.viewPager.setCurrentItem(i);
                return;
            }
        }
    }
}

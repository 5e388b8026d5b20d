package com.cyvivik.schooleraglobal.course.fragments;

import android.support.v4.view.ViewPager;

import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;

/**
 * Keeps the host activity's banner and floating menu in step with the selected courses tab.
 */
class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final CoursesFragment owner;

    TabPageChangeListener(CoursesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 2)
            owner.mActivity.refreshBanner("free_courses");
        else
            owner.mActivity.refreshBanner("all_courses");
        // The menu is shown first and hidden again only for tab 0 in offline mode, so
        // every other case ends with it visible.
        owner.mActivity.showFabMenu(true);
        if (position == 0 && !OfflineModeUtils.isOnlineMode(owner.mActivity)) {
            owner.mActivity.showFabMenu(false);
        }
    }
}

package com.cyvivik.schooleraglobal.taketest.fragments;

import android.support.v4.view.ViewPager;

import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;

class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final TestsTabFragment fragment;

    TabPageChangeListener(TestsTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // Position 2 refreshes the banner with "free_courses", and every other tab uses
        // "all_courses".
        if (position == 2) {
            fragment.mActivity.refreshBanner("free_courses");
        } else {
            fragment.mActivity.refreshBanner("all_courses");
        }
        fragment.mActivity.showFabMenu(true);
        // The FAB is shown on every page change, then hidden again on the first tab in offline
        // mode.
        if (position == 0 && !OfflineModeUtils.isOnlineMode(fragment.mActivity)) {

            fragment.mActivity.showFabMenu(false);

        }
    }
}

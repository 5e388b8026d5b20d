/*
 * Page listener that keeps TakeThroughActivity.currentPage equal to the selected page. A manual
 * swipe therefore resets where auto-scrolling continues from.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.support.v4.view.ViewPager;

class TakeThroughPageChangeListener implements ViewPager.OnPageChangeListener {
    final TakeThroughActivity activity;

    TakeThroughPageChangeListener(TakeThroughActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

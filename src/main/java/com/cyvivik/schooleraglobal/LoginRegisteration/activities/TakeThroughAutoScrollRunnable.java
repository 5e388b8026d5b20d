/*
 * Advances the ViewPager by one page with animation, reading and updating the activity's
 * currentPage.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.support.v4.view.ViewPager;

class TakeThroughAutoScrollRunnable implements Runnable {
    final TakeThroughActivity activity;
    final ViewPager pager;

    TakeThroughAutoScrollRunnable(TakeThroughActivity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    public void run() {
        if (this.activity.currentPage == 6) {
            this.activity.currentPage = 0;
        }
        // Because of the post-increment, currentPage values 0 through 5 are shown in turn, and at
        // 6 the counter wraps to show page 0 again.
        this.pager.setCurrentItem(this.activity.currentPage++, true);
    }
}

/*
 * On click, swaps in TestComparisonFragment without arguments; that fragment reads the scores and
 * questions from the host BMSActivity instead.
 */
package com.cyvivik.schooleraglobal.beatmyscore.callbacks;

import android.view.View;

/**
 * View stats click listener
 */
class ViewStatsClickListener implements View.OnClickListener {
    final TestCompletedFragment target;

    ViewStatsClickListener(TestCompletedFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.bmsActivity.replaceFragment(new TestComparisonFragment(), null, true);
    }
}

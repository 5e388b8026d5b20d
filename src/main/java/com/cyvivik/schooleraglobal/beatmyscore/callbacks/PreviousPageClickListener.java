/*
 * Moves the opponent pager back one page, wrapping from the first page to the last.
 */
package com.cyvivik.schooleraglobal.beatmyscore.callbacks;

import android.view.View;

class PreviousPageClickListener implements View.OnClickListener {
    private final BmsSetupFragment target;

    PreviousPageClickListener(BmsSetupFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // Adding the count keeps the dividend non-negative, since Java's % keeps the sign of the
        // dividend. With count 5 and item 0, (0-1+5)%5 = 4.
        target.opponentPager.setCurrentItem((target.opponentPager.getCurrentItem() - 1 + target.opponentPagerAdapter.getCount()) % target.opponentPagerAdapter.getCount());
    }
}

/*
 * Advances the opponent pager by one page, wrapping from the last page back to the first.
 */
package com.cyvivik.schooleraglobal.beatmyscore.callbacks;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {
    private final BmsSetupFragment target;

    NextPageClickListener(BmsSetupFragment target){
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // With count 5 and item 4, (4+1)%5 = 0. A count of 0 throws ArithmeticException.
        target.opponentPager.setCurrentItem((target.opponentPager.getCurrentItem() + 1) % target.opponentPagerAdapter.getCount());
    }
}

/*
 * Gives every tab position the same white indicator color, read from the owning fragment's
 * resources, so the position argument never changes the result.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import com.cyvivik.schooleraglobal.search.view.TabIndicatorColorizer;
import com.ralbedor.iprofapp.R;

class WhiteTabColorizer implements TabIndicatorColorizer {
    final TestsTabFragment fragment;

    WhiteTabColorizer(TestsTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getIndicatorColor(int position) {
        return this.fragment.getResources().getColor(R.color.white);
    }
}

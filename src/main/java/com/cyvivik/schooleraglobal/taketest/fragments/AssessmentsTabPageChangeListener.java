/*
 * On each page selection, asks the host activity to refresh its banner for the selected tab:
 * "test_attempted" for position 0 and "test_unattempted" for any other position.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;

class AssessmentsTabPageChangeListener extends SimpleOnPageChangeListener {
	final AssessmentsFragment fragment;

	AssessmentsTabPageChangeListener(AssessmentsFragment t) {
		fragment = t;
	}

	@Override
    public void onPageSelected(int position) {
        if(position==0)
        {
            fragment.mActivity.refreshBanner("test_attempted");
        }
        else fragment.mActivity.refreshBanner("test_unattempted");

    }

}

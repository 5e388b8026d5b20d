/*
 * A ViewPager that keeps its adapter aside and binds it only while the window is visible,
 * unbinding it when hidden; callers supply the adapter and indicator through the two setters,
 * since the ordinary setAdapter does nothing.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.cyvivik.schooleraglobal.userlist.userlist.widgets.CirclePageIndicator;

public class FeaturedHeaderViewPager extends ViewPager {

    private PagerAdapter pendingAdapter;
    private CirclePageIndicator pageIndicator;

    public FeaturedHeaderViewPager(Context context)
    {
        super(context);

    }

    public FeaturedHeaderViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);

    }

    // Attaches the pending adapter only while the window is visible and detaches it otherwise.
    @Override
    protected void onWindowVisibilityChanged(int visibility)
    {
        if (visibility == VISIBLE) {
            if (pendingAdapter != null) {
                super.setAdapter(pendingAdapter);
                // Rebinds the indicator after every attach, so setPageIndicator must already have
                // been called.
                pageIndicator.setViewPager(this);
            }
        } else {
            if (pendingAdapter != null) {
                // Only runs when an adapter is pending, so a pager never given one stays
                // untouched.
                super.setAdapter(null);
            }
        }
    }

    // Ignored on purpose; the adapter is set through setPendingAdapter.
    @Override
    public void setAdapter(PagerAdapter adapter) {

    }

    public void setPendingAdapter(PagerAdapter pagerAdapter) {
        // Takes effect at the next visibility change, not immediately.
        this.pendingAdapter = pagerAdapter;
    }

    public void setPageIndicator(CirclePageIndicator pageIndicator) {
        this.pageIndicator = pageIndicator;
    }
}

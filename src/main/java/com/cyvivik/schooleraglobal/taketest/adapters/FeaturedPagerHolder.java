/*
 * View holder kept in the header row's tag, so getView reuses the pager view; it also holds the
 * owning adapter.
 */
package com.cyvivik.schooleraglobal.taketest.adapters;

import com.cyvivik.schooleraglobal.course.fragments.FeaturedHeaderViewPager;

public class FeaturedPagerHolder {
    FeaturedHeaderViewPager pager;

    final FeaturedCoursesAdapter adapter;

    public FeaturedPagerHolder(FeaturedCoursesAdapter featuredCoursesAdapter) {
        this.adapter = featuredCoursesAdapter;
    }
}

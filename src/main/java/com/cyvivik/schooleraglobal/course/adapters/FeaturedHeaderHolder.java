package com.cyvivik.schooleraglobal.course.adapters;

import com.cyvivik.schooleraglobal.course.fragments.FeaturedHeaderViewPager;

/**
 * Caches the header row's pager in the view tag so a recycled header view can be rebound without
 * another lookup. It also keeps the owning adapter.
 */
public class FeaturedHeaderHolder {
    FeaturedHeaderViewPager pager;
    final FeaturedCoursesAdapter courseCardPagerAdapter;

    public FeaturedHeaderHolder(FeaturedCoursesAdapter coursesAdapter) {

        this.courseCardPagerAdapter = coursesAdapter;
    }
}

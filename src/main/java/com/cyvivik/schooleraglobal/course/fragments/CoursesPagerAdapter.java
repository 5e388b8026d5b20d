/*
 * Supplies the courses screen's ViewPager with its tabs: a featured-course list at position 0 and
 * two MyCoursesFragment pages that differ only by the "key_for_purchased" argument. Each tab
 * fragment is built new when the pager asks for it, and an analytics event is sent at that moment.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.schooleraglobal.offlinemode.callbacks.MyCoursesFragment;

class CoursesPagerAdapter extends FragmentStatePagerAdapter {
    final CoursesFragment owner;
    final int featuredTab, myCoursesTab, myPurchasesTab;
    /**
     * Only its length is read, to set the tab count for users who are not teachers.
     */
    int[] tabIndexes = {0, 1, 2};
    String[] tabTitles = {"Featured", "My Courses", "My Purchases"};

    public CoursesPagerAdapter(CoursesFragment owner, FragmentManager fm) {
        super(fm);
        this.owner = owner;
        featuredTab = 0;
        myCoursesTab = 1;
        myPurchasesTab = 2;        
    }

    @Override
    public Fragment getItem(int position) {

        BaseFragment fragment = null;
        switch (position) {
            case 0:
                StatsUtils.sendEvent("Courses_Featured_clicked ");
                fragment = new FeaturedCourseFragment();
                break;
            case 1:
                Bundle args = new Bundle();
                // Positions 1 and 2 both use MyCoursesFragment; this flag, false here and true at
                // position 2, is the only difference between them.
                args.putBoolean("key_for_purchased", false);
                fragment = new MyCoursesFragment();
                fragment.setArguments(args);
                StatsUtils.sendEvent("My_courses_clicked");
                break;
            case 2:
                StatsUtils.sendEvent("Courses_Featured_clicked ");
                Bundle args1 = new Bundle();
                args1.putBoolean("key_for_purchased", true);
                fragment = new MyCoursesFragment();
                fragment.setArguments(args1);
                break;
        }
        return fragment;

    }

    @Override
    public int getCount() {
        // Teachers get a single page, so only the position 0 featured tab is shown.
        if (UserRoles.isTeacher()) {
            return 1;
        } else {
            return tabIndexes.length;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by the same positions as getItem, so this array must keep the order
        // of that switch.
        return tabTitles[position];
    }
}

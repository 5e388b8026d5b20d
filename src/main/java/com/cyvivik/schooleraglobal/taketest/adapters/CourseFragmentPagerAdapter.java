/*
 * Supplies a view pager with one FeaturedCourseFragment per course in the list given to
 * setCourses. Each fragment receives its course record as a parcelable argument, and the page
 * count follows the list size.
 */
package com.cyvivik.schooleraglobal.taketest.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.taketest.fragments.FeaturedCourseFragment;

import java.util.ArrayList;

public class CourseFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<CourseInfoRecord> courses;

    public CourseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setCourses(ArrayList<CourseInfoRecord> courses) {
        this.courses = courses;
    }

    @Override
    public Fragment getItem(int position) {
        FeaturedCourseFragment featuredCourseFragment = new FeaturedCourseFragment();
        Bundle args = new Bundle();
        // The whole course record is stored under the key "courseId". The pager only asks for
        // positions below getCount, so the list must be set before pages are built.
        args.putParcelable("courseId", courses.get(position));
        featuredCourseFragment.setArguments(args);
        return featuredCourseFragment;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem is not reached before setCourses.
        return courses == null ? 0 : courses.size();
    }
}

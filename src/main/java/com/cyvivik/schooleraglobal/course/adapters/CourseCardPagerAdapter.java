/*
 * Feeds a fragment pager with one featured course card per CourseInfoRecord in the list given to
 * setCourses. Until a list is set the count is zero. Each page is a new FeaturedCourseCardFragment
 * that carries its record as an argument.
 */
package com.cyvivik.schooleraglobal.course.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cyvivik.schooleraglobal.course.fragments.FeaturedCourseCardFragment;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;

import java.util.ArrayList;

public class CourseCardPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<CourseInfoRecord> courses;

    public CourseCardPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setCourses(ArrayList<CourseInfoRecord> courses) {
        this.courses = courses;
    }

    @Override
    public Fragment getItem(int position) {
        FeaturedCourseCardFragment courseFragment = new FeaturedCourseCardFragment();
        Bundle arguments = new Bundle();
        // The whole record, not an id, is stored as a Parcelable under the key "courseId".
        arguments.putParcelable("courseId", courses.get(position));
        courseFragment.setArguments(arguments);
        return courseFragment;
    }

    @Override
    public int getCount() {
        return courses == null ? 0 : courses.size();
    }
}

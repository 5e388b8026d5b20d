package com.cyvivik.schooleraglobal.course.adapters;

import android.view.View;

import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;

/**
 * Binds the JOIN button of one course card that is not yet joined to that card's record. A tap
 * passes the record's course id to the adapter's join listener through its onError method.
 */
class JoinCourseClickListener implements View.OnClickListener {
    final CourseInfoRecord data;
    final FeaturedCoursesAdapter featuredCoursesAdapter;

    JoinCourseClickListener(FeaturedCoursesAdapter featuredCoursesAdapter, CourseInfoRecord data) {

        this.featuredCoursesAdapter = featuredCoursesAdapter;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        featuredCoursesAdapter.joinListener.onError(data.getPsCourseId());
    }
}

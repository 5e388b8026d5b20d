/*
 * Click listener for a course card's JOIN text. It keeps the adapter and the course record, and on
 * click passes the record's getPsCourseId value to the adapter's courseListener through onError.
 */
package com.cyvivik.schooleraglobal.taketest.adapters;

import android.view.View;

import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;

class FeaturedJoinListener implements View.OnClickListener {
    final FeaturedCoursesAdapter adapter;
    final CourseInfoRecord record;

    FeaturedJoinListener(FeaturedCoursesAdapter featuredCoursesAdapter, CourseInfoRecord course) {
        this.adapter = featuredCoursesAdapter;
        this.record = course;
    }

    @Override
    public void onClick(View view) {
        adapter.courseListener.onError(record.getPsCourseId());
    }
}

/*
 * Caches a course row's label TextView, kept in the row's tag, so TeacherCourseSpinnerAdapter can
 * reuse recycled rows.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.widget.TextView;

class CourseViewHolder
{
    final TeacherCourseSpinnerAdapter adapter;
    TextView label;

    CourseViewHolder(TeacherCourseSpinnerAdapter teachercoursespinneradapter)
    {
        this.adapter = teachercoursespinneradapter;
    }
}

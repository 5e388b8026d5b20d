package com.cyvivik.schooleraglobal.messaging.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.cyvivik.schooleraglobal.LoginRegisteration.models.CourseData;

/**
 * Each spinner entry is one course batch. Choosing one drops the students and recipients of the
 * previous choice and loads the students of the chosen batch. The "Select Course" placeholder
 * (course id "0") loads nothing.
 */
class RecipientCourseSelectedListener implements AdapterView.OnItemSelectedListener {
    final ComposeMessageFragment fragment;

    RecipientCourseSelectedListener(ComposeMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        CourseData course = (CourseData) adapterView.getItemAtPosition(position);
        fragment.students.clear();
        fragment.recipientLabel.setText("");
        fragment.recipientId = null;
        if (course == null || "0".equals(course.getCourse_id())) {
            fragment.courseId = null;
            return;
        }
        fragment.selectedCourse = course;
        fragment.courseId = course.getCourse_id();
        fragment.batchId = course.getSection_id();
        fragment.loadCourseStudents(fragment.courseId, fragment.batchId);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}

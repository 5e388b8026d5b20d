/*
 * Restyles the three course-type radio buttons whenever the fragment's radio group changes, and
 * shows the filter button. It checks each button's state directly instead of using checkedId. The
 * checked button becomes bold in PrimaryColorGreen, and the other two become plain in
 * black_87_opacity.
 */
package com.cyvivik.schooleraglobal.search.results;

import android.graphics.Typeface;
import android.view.View;
import android.widget.RadioGroup;

import com.ralbedor.iprofapp.R;

class CourseTypeCheckListener implements RadioGroup.OnCheckedChangeListener {

    final CourseFilterFragment fragment;

    CourseTypeCheckListener(CourseFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        fragment.filterButton.setVisibility(View.VISIBLE);
        if (fragment.chapterLevelRadio.isChecked()) {
            fragment.chapterLevelRadio.setTypeface(Typeface.DEFAULT_BOLD);
            fragment.chapterLevelRadio.setTextColor(fragment.getResources().getColor(R.color.PrimaryColorGreen));
            fragment.subjectLevelRadio.setTypeface(Typeface.DEFAULT);
            fragment.subjectLevelRadio.setTextColor(fragment.getResources().getColor(R.color.black_87_opacity));
            fragment.fullCourseRadio.setTypeface(Typeface.DEFAULT);
            fragment.fullCourseRadio.setTextColor(fragment.getResources().getColor(R.color.black_87_opacity));
        } else if (fragment.subjectLevelRadio.isChecked()) {
            fragment.subjectLevelRadio.setTypeface(Typeface.DEFAULT_BOLD);
            fragment.subjectLevelRadio.setTextColor(fragment.getResources().getColor(R.color.PrimaryColorGreen));
            fragment.chapterLevelRadio.setTypeface(Typeface.DEFAULT);
            fragment.chapterLevelRadio.setTextColor(fragment.getResources().getColor(R.color.black_87_opacity));
            fragment.fullCourseRadio.setTypeface(Typeface.DEFAULT);
            fragment.fullCourseRadio.setTextColor(fragment.getResources().getColor(R.color.black_87_opacity));
        } else if (fragment.fullCourseRadio.isChecked()) {
            fragment.fullCourseRadio.setTypeface(Typeface.DEFAULT_BOLD);
            fragment.fullCourseRadio.setTextColor(fragment.getResources().getColor(R.color.PrimaryColorGreen));
            fragment.subjectLevelRadio.setTypeface(Typeface.DEFAULT);
            fragment.subjectLevelRadio.setTextColor(fragment.getResources().getColor(R.color.black_87_opacity));
            fragment.chapterLevelRadio.setTypeface(Typeface.DEFAULT);
            fragment.chapterLevelRadio.setTextColor(fragment.getResources().getColor(R.color.black_87_opacity));
        }
    }
}

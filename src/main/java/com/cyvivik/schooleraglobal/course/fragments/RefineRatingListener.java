package com.cyvivik.schooleraglobal.course.fragments;

import android.widget.RatingBar;
import android.widget.TextView;

import com.ralbedor.iprofapp.R;

/**
 * This class is designed to monitor change in rating progress of ratings
 * for refine fragment.
 */

class RefineRatingListener implements RatingBar.OnRatingBarChangeListener {
    final RefineCoursesFragment fragment;

    RefineRatingListener(RefineCoursesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The rating is truncated: 3.5 shows "3 & above". 0, meaning no filter, clears the
        // label; 1 to 5 show the text.
        int i = (int) rating;

        if (i == 0) {
            ((TextView) fragment.rootView.findViewById(R.id.star_values)).setText("");

        } else {
            ((TextView) fragment.rootView.findViewById(R.id.star_values)).setText("  " + i + " & above");
        }
    }
}

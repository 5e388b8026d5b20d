/*
 * Updates the star caption under the rating bar and shows the filter button whenever the rating
 * changes, including changes made by code in reset and restore.
 */
package com.cyvivik.schooleraglobal.search.results;

import android.view.View;
import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {


    final CourseFilterFragment fragment;

    RatingChangeListener(CourseFilterFragment fragment) {
        this.fragment = fragment;
    }

    public int selectedRating;

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The cast truncates, so 3.5 shows "  3 & Above". A rating of 0, 0.5 or 5 clears the
        // caption instead.
        if (!(((int) rating == 5) || ((int) rating == 0))) {
            selectedRating = (int) rating;
            fragment.starValuesText.setText("  " + (int) rating + " & Above");
        } else {
            fragment.starValuesText.setText("");
        }
        fragment.filterButton.setVisibility(View.VISIBLE);
    }
}

/*
 * Writes into the rating dialog's starLabel the word getRatingLabel gives for the new value.
 * fromUser is not checked, so a rating set in code, such as the prefill, changes the label too.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import android.widget.RatingBar;

/**
 * Fired when we are changing ratings of course.
 */
class RateDialogRatingListener implements RatingBar.OnRatingBarChangeListener {
    final CourseRatingDialogFragment dialog;

    RateDialogRatingListener(CourseRatingDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

        float i = rating;
        dialog.starLabel.setText(dialog.getRatingLabel(i));
    }
}

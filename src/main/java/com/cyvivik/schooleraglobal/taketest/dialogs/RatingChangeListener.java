/*
 * Rewrites the dialog's star label from getRatingLabel on every rating change, whether the user
 * moved the bar or setRatingFromString set it while the view was being built.
 */
package com.cyvivik.schooleraglobal.taketest.dialogs;

import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final RateAssessmentDialog dialog;

    RatingChangeListener(RateAssessmentDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        dialog.starLabel.setText(dialog.getRatingLabel(rating));
    }
}

/*
 * Holds one assessment row's looked-up views, so AssessmentTestAdapter can rebind a recycled row
 * without calling findViewById again.
 */
package com.cyvivik.schooleraglobal.taketest.adapters;

import android.view.View;
import android.widget.TextView;

class AssessmentViewHolder {

    final AssessmentTestAdapter adapter;
    TextView titleView;
    TextView totalQuestionsView;
    TextView priceStatusView;
    TextView downloadButton;
    TextView deleteButton;
    View disabledOverlay;
    View adView;
    View downloadProgressLayout;
    View downloadCompleteLayout;

    AssessmentViewHolder(AssessmentTestAdapter adapter) {
        this.adapter = adapter;
    }
}

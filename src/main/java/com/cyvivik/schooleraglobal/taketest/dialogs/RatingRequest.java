/*
 * Response listener that sendRatingRequest creates; it passes the activity, the dialog as
 * UpdateViewListener and the request code to StringResponseListener, which forwards results to
 * updateView.
 */
package com.cyvivik.schooleraglobal.taketest.dialogs;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class RatingRequest extends StringResponseListener {
    final RateAssessmentDialog dialog;

    RatingRequest(RateAssessmentDialog dialog, Activity activity, UpdateViewListener listener, int code) {
        super(activity, listener, code);
        this.dialog = dialog;
    }
}

/*
 * Response listener for the feedback POST: it passes the activity, the view listener and the
 * request code to StringResponseListener and keeps a reference to the fragment that sent it.
 */
package com.cyvivik.schooleraglobal.help.fragments;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class FeedbackRequest extends StringResponseListener {
    final FeedbackFragment feedbackFragment;

    FeedbackRequest(FeedbackFragment feedbackFragment, Activity context, UpdateViewListener listener, int reqCode) {
        super(context, listener, reqCode);
        this.feedbackFragment = feedbackFragment;
    }
}

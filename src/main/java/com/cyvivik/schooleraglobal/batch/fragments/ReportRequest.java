/*
 * StringResponseListener subclass for report posts that passes activity, callback and request id
 * up and keeps its ReportPopup.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class ReportRequest extends StringResponseListener {
    final ReportPopup owner;

    ReportRequest(ReportPopup popup, Activity activity, UpdateViewListener callback, int requestId) {
        super(activity, callback, requestId);
        owner = popup;
    }
}

/*
 * Update listener created by ReportPopup that writes each response body to the error log under the
 * tag data and does nothing else.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.util.Log;

import com.cyvivik.base.events.response.UpdateViewListener;

class LogUpdateCallback implements UpdateViewListener {
    final ReportPopup owner;

    LogUpdateCallback(ReportPopup popup) {
        owner = popup;
    }

    @Override
    public void updateView(String data, boolean success, int requestId) {
        Log.e("data", data);
    }
}

/*
 * Close-button handler that dismisses the owning ReportPopup's window. It does nothing when
 * showPopup has not yet created that window.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.view.View;

class PopupCloseListener implements View.OnClickListener {
    final ReportPopup owner;

    PopupCloseListener(ReportPopup popup) {
        owner = popup;
    }

    @Override
    public void onClick(View v) {
        if (owner.popupWindow != null)
            owner.popupWindow.dismiss();
    }
}

/*
 * Undo handler for ReportPopup. It sends status 5, hides undo, unchecks both radio buttons, resets
 * their typefaces and notifies the outer listener.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.graphics.Typeface;
import android.view.View;
import android.widget.CompoundButton;

class UndoClickListener implements View.OnClickListener {
    final ReportPopup owner;
    final CompoundButton.OnCheckedChangeListener listener;

    UndoClickListener(ReportPopup popup, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        owner = popup;
        listener = onCheckedChangeListener;
    }

    @Override
    public void onClick(View v) {
        owner.sendReport(5);
        owner.undoButton.setVisibility(View.GONE);
        owner.irrelevantButton.setChecked(false);
        owner.offensiveButton.setChecked(false);
        owner.irrelevantButton.setTypeface(null, Typeface.NORMAL);
        owner.offensiveButton.setTypeface(null, Typeface.NORMAL);
        // The outer listener receives a null button here, so it must not dereference it. The false
        // value matches the offensive case.
        listener.onCheckedChanged(null, false);
    }
}

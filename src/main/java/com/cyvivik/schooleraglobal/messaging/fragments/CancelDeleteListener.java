/*
 * Click handler for the "no" button of DoubtThreadFragment's delete dialog. It does nothing
 * itself, so the dialog just closes.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final DoubtThreadFragment fragment;

    CancelDeleteListener(DoubtThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

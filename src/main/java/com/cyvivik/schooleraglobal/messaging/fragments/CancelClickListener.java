package com.cyvivik.schooleraglobal.messaging.fragments;

import android.content.DialogInterface;

/**
 * Handler for the inbox delete dialog's "No" button. It does nothing, and the dialog closes after
 * the click.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final InboxFragment fragment;

    CancelClickListener(InboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

package com.cyvivik.schooleraglobal.messaging.fragments;

import android.content.DialogInterface;

/**
 * Handler for the inbox delete dialog's "Yes" button. It sends the delete of the checked items,
 * whose ids the fragment has already collected.
 */
class DeleteClickListener implements DialogInterface.OnClickListener {
    final InboxFragment fragment;

    DeleteClickListener(InboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.action = "delete";
        fragment.fetchInbox(InboxFragment.POST_MARK_READ);
    }
}

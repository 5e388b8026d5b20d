/*
 * Deferred step for a tapped unread inbox row: after the mark-read response it opens that row and
 * clears the fragment's pending listener.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import com.cyvivik.schooleraglobal.messaging.callbacks.UpdateListener;

class InboxReadListener implements UpdateListener {
    private final ItemClickListener owner;
    private final int position;

    InboxReadListener(ItemClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onUpdate() {
        owner.owner.openSelectedItem(position);
        owner.owner.updateListener = null;
    }
}

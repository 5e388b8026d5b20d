/*
 * Notification-mode twin of the inbox read listener: after the mark-read response it opens the
 * tapped notification and clears the fragment's pending listener.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import com.cyvivik.schooleraglobal.messaging.callbacks.UpdateListener;

class NotificationReadListener implements UpdateListener {
    private final ItemClickListener owner;
    private final int position;

    NotificationReadListener(ItemClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onUpdate() {
        owner.owner.openSelectedItem(position);
        owner.owner.updateListener = null;
    }
}

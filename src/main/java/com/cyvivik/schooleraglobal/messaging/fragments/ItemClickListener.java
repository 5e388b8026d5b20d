/*
 * Handles row taps: a read row opens at once, while an unread one is first marked read through the
 * fragment's status request and then opened from the response by a read listener.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final InboxFragment owner;

    ItemClickListener(InboxFragment owner){
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.selectType.equals("notification")) {
            if (owner.notificationList.get(position).getStatus().equalsIgnoreCase("UNREAD")) {
                if (owner.checkedNotifications == null) {
                   owner.checkedNotifications = new ArrayList<>();
                }
                // The snapshot is reset to just this row so updateView's count and status changes
                // touch only it; selectedId holds its single id in the same format as the
                // comma-joined list.
                owner.checkedNotifications.clear();
                owner.checkedNotifications.add(owner.notificationList.get(position));
                owner.selectedId = owner.notificationList.get(position).getId();
                owner.action = "read";
                owner.fetchInbox(InboxFragment.POST_MARK_READ);
                // Set after fetchInbox returns; updateView calls it only for a successful
                // POST_MARK_READ result, so an offline tap, answered under code 191, does not open
                // the row.
                owner.updateListener = new NotificationReadListener(this, position);
            } else {
                owner.openSelectedItem(position);
            }
        } else {
            if (owner.itemList.get(position).getStatus().
                    equalsIgnoreCase("UNREAD")) {
                if (owner.checkedItems == null) {
                    owner.checkedItems = new ArrayList<>();
                }
                owner.checkedItems.clear();
                owner.checkedItems.add(owner.itemList.get(position));
                owner.selectedId = owner.itemList.get(position).getId();
                owner.action = "read";
                owner.fetchInbox(InboxFragment.POST_MARK_READ);
                owner.updateListener = new InboxReadListener(this, position);
            } else {
                owner.openSelectedItem(position);
            }
        }

    }
}

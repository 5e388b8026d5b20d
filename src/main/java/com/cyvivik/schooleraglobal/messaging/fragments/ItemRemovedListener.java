/*
 * Called with a row position to drop that row from the current mode's list, refresh the adapter,
 * and show the empty text once the list is empty.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import com.cyvivik.schooleraglobal.messaging.callbacks.SelectionListener;

class ItemRemovedListener implements SelectionListener {
    private final InboxFragment owner;

    ItemRemovedListener(InboxFragment owner){
        this.owner = owner;
    }

    @Override
    public void onSelected(int position) {
        if (owner.selectType.equals("notification")) {
            // The position must index the list as it is now; remove(int) shifts every later row
            // down by one.
            owner.notificationList.remove(position);
            if(owner.notificationList.size() == 0){
                owner.emptyTextView.setText(owner.emptyMessage);
            }
            owner.notificationAdapter.setItems(owner.notificationList);
            owner.notificationAdapter.notifyDataSetChanged();
        } else {
            owner.itemList.remove(position);
            if(owner.itemList.size() == 0){
                owner.emptyTextView.setText(owner.emptyMessage);
            }
            owner.messageAdapter.setItems(owner.itemList);
            owner.messageAdapter.notifyDataSetChanged();
        }
    }
}

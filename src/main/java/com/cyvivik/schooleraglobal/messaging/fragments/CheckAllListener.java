/*
 * Spreads the check-all box state to every row of the list the owning fragment currently shows,
 * then hands that list back to the matching adapter so the row checkboxes redraw.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.widget.CompoundButton;

class CheckAllListener implements CompoundButton.OnCheckedChangeListener {
    private final InboxFragment owner;

    CheckAllListener(InboxFragment owner){
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The mode string decides which list is touched; a list that is still null, before any
        // load, is left alone and its adapter is not refreshed.
        if(owner.selectType.equals("notification")){
            if(owner.notificationList != null){
                for(int i =0; i < owner.notificationList.size();i++){
                    owner.notificationList.get(i).setChecked(isChecked);
                }
                owner.notificationAdapter.setItems(owner.notificationList);
                owner.notificationAdapter.notifyDataSetChanged();
            }
        }else{
            if(owner.itemList != null){
                for(int i =0; i < owner.itemList.size();i++){
                    owner.itemList.get(i).setChecked(isChecked);
                }
                owner.messageAdapter.setItems(owner.itemList);
                owner.messageAdapter.notifyDataSetChanged();
            }
        }
    }
}

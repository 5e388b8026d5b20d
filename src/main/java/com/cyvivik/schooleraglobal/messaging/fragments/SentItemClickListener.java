/*
 * Opens a tapped sent message. The notification at that position, with select type "sent", goes to
 * a new DirectMessageDetailFragment, and the back button is shown. Positions index
 * notificationList directly, so its order must match the list rows.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

class SentItemClickListener implements AdapterView.OnItemClickListener
{
    final SentItemsFragment fragment;

    SentItemClickListener(SentItemsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        Bundle bundle = new Bundle();
        bundle.putString("extra_select_type", "sent");
        bundle.putParcelable("extra_notification_selected", (Parcelable)fragment.notificationList.get(i));
        fragment.mActivity.replaceFragment(new DirectMessageDetailFragment(), bundle, true);
        fragment.mActivity.setBackButtonVisiblity(true);
    }
}

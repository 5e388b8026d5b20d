/*
 * Handles the picker's Done button by copying the fragment's current selection into
 * CyvivikApplication, where PickFriendsActivity.onStart reads it back next time, then reports
 * RESULT_OK and finishes the activity.
 */
package com.cyvivik.schooleraglobal.fbfriends.activities;

import android.app.Activity;

import com.facebook.widget.PickerFragment;
import com.facebook.widget.PickerFragment.OnDoneButtonClickedListener;
import com.cyvivik.base.application.CyvivikApplication;

class PickFriendsDoneListener implements OnDoneButtonClickedListener {

    final PickFriendsActivity activity;

    PickFriendsDoneListener(PickFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDoneButtonClicked(PickerFragment<?> fragment) {
        CyvivikApplication friendsApplication =
                (CyvivikApplication) activity.getApplication();
        // Reads the activity's own fragment field, not the fragment argument.
        friendsApplication.setFriends(activity.friendPickerFragment.getSelection());

        // No result data is returned. Callers read the selection from CyvivikApplication instead.
        activity.setResult(Activity.RESULT_OK, null);

        activity.finish();
    }

}

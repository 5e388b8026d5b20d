/*
 * Hosts a Facebook SDK friend picker so the user can choose friends, seeded with any selection
 * already held by the application object. Callers fill the launching intent through
 * populateParameters, and onCreate passes those extras to a new fragment or reattaches the
 * restored one. It then wires the error and done listeners. onStart restores the stored selection
 * and loads data, while PickFriendsDoneListener writes the new choice back and finishes; errors
 * from the fragment and from onStart end in a short toast.
 */
package com.cyvivik.schooleraglobal.fbfriends.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.facebook.model.GraphUser;
import com.facebook.widget.FriendPickerFragment;
import com.cyvivik.base.application.CyvivikApplication;
import com.ralbedor.iprofapp.R;

import java.util.List;

public class PickFriendsActivity extends FragmentActivity {

    FriendPickerFragment friendPickerFragment;

    /**
     * The extras go unchanged into the FriendPickerFragment constructor in onCreate, so these keys
     * set the picker's user, multi-select mode and title bar.
     */
    public static void populateParameters(Intent intent, String userID, boolean multiSelect,
            boolean showTitleBar) {
        intent.putExtra("com.facebook.widget.FriendPickerFragment.UserId", userID);
        intent.putExtra("com.facebook.widget.FriendPickerFragment.MultiSelect", multiSelect);
        intent.putExtra("com.facebook.widget.PickerFragment.ShowTitleBar", showTitleBar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_friends_activity);

        FragmentManager fm = getSupportFragmentManager();
        // On first creation a fragment is built from the extras and added; after recreation the
        // fragment manager has already restored it, so it is looked up by container id rather than
        // added twice.
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras();

            friendPickerFragment = new FriendPickerFragment(args);

            fm.beginTransaction().add(R.id.friend_picker_fragment, friendPickerFragment).commit();
        } else {
            friendPickerFragment =
                    (FriendPickerFragment) fm.findFragmentById(R.id.friend_picker_fragment);
        }

        // Set after either branch so the fragment's errors and Done button reach this activity
        // instance.
        friendPickerFragment.setOnErrorListener(new PickFriendsErrorListener(this));

        friendPickerFragment.setOnDoneButtonClickedListener(new PickFriendsDoneListener(this));
    }

    /**
     * Package-private so PickFriendsErrorListener can forward fragment errors here.
     */
    final void onError(final Exception error) {
        Toast.makeText(this, getString(R.string.exception, error.getMessage()), Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Restore the previously picked friends kept by the application
            CyvivikApplication friendsApplication = (CyvivikApplication) getApplication();
            List<GraphUser> selection = friendsApplication.getFriends();
            // A missing or empty stored list leaves the fragment's own selection as it is.
            if (selection != null && !selection.isEmpty()) {
                friendPickerFragment.setSelection(selection);
            }
            friendPickerFragment.loadData(false);
        } catch (Exception ex) {
            onError(ex);
        }
    }

}

// Stand-in for the Facebook SDK 3.x: com.facebook.widget.FriendPickerFragment. Shows no friends
// (no Graph data can be had here); the selection is what the app sets, and Done hands it back.
package com.facebook.widget;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class FriendPickerFragment extends PickerFragment<GraphUser> {

    private final List<GraphUser> selection = new ArrayList<GraphUser>();

    public FriendPickerFragment() {
        this(null);
    }

    public FriendPickerFragment(Bundle args) {
        super(args);
    }

    public void setSelection(List<GraphUser> graphUsers) {
        selection.clear();
        if (graphUsers != null) {
            selection.addAll(graphUsers);
        }
    }

    public List<GraphUser> getSelection() {
        return new ArrayList<GraphUser>(selection);
    }

    @Override
    String getTitle() {
        return "Pick Friends";
    }

    @Override
    String getEmptyText() {
        return "No friends to show";
    }
}

package com.cyvivik.schooleraglobal.fbfriends;

import android.app.Application;

import com.facebook.model.GraphUser;

import java.util.List;

/**
 * Holds the last picked friends across picker launches. It stays null until Done is first pressed.
 */
public class FriendsApplication extends Application {

    private List<GraphUser> friends;

    public List<GraphUser> getFriends() {
        return friends;
    }

    public void setFriends(List<GraphUser> friends) {
        this.friends = friends;
    }

}

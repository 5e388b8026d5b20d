package com.cyvivik.schooleraglobal.userlist.userlist.activities;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

/**
 * Response listener of the push registration id post sent from the main screen; the owner is
 * held apart from the context handed to super.
 */
class RegIdResponseListener extends StringResponseListener {
    final MainActivity activity;

    RegIdResponseListener(MainActivity owner, Activity activityContext, UpdateViewListener listener, int requestType) {
        super(activityContext, listener, requestType);
        this.activity = owner;
    }
}

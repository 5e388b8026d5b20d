/*
 * Response listener for the fragment's network requests, built with the fragment as view listener
 * and the request code as type; it only adds a held fragment reference.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class FragmentRequestTask extends StringResponseListener {
    private final InboxFragment owner;

    FragmentRequestTask(InboxFragment owner, Activity activity, UpdateViewListener viewListener, int type){
        super(activity, viewListener, type);
        this.owner = owner;
    }
}

/*
 * Passes the activity, UpdateViewListener and request type to StringResponseListener;
 * ProfileFragment creates it with itself as the listener, so the fetched profile arrives in its
 * updateView.
 */
package com.cyvivik.schooleraglobal.profile.fragments;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

/**
 * Response Listener which handles profile fetch request
 */
class ProfileFetchRequest extends StringResponseListener {

    final ProfileFragment profileFragment;
    ProfileFetchRequest(ProfileFragment fragment, Activity activity, UpdateViewListener listener, int requestType)
    {
        super(activity, listener, requestType);
        this.profileFragment=fragment;
    }
}

/*
 * String response listener bound to an EditProfileFragment: the activity, UpdateViewListener and
 * request type go to StringResponseListener, and the fragment goes into a final field.
 */
package com.cyvivik.schooleraglobal.profile.fragments;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class ProfileUpdateRequest extends StringResponseListener {

    final EditProfileFragment editProfileFragment ;

    ProfileUpdateRequest(EditProfileFragment fragment, Activity activity, UpdateViewListener listener, int requestType)
    {
        super(activity, listener, requestType);
        this.editProfileFragment=fragment;
    }


}

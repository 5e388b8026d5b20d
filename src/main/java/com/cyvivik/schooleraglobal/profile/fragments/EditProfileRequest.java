/*
 * Forwards the activity, UpdateViewListener and request type to StringResponseListener, which
 * handles the response, and also keeps the owning EditProfileFragment in a final field.
 */
package com.cyvivik.schooleraglobal.profile.fragments;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

/**
 * ResponseListener for Edit
 */
class EditProfileRequest extends StringResponseListener {

    final  EditProfileFragment editProfileFragment ;
    EditProfileRequest(EditProfileFragment fragment, Activity activity, UpdateViewListener listener, int requestType)
    {
        super(activity, listener, requestType);
        this.editProfileFragment=fragment;
    }


}

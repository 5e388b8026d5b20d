/*
 * View click listener constructed with an EditProfileFragment, which it holds in a final field for
 * the life of the listener.
 */
package com.cyvivik.schooleraglobal.profile.fragments;

import android.view.View;

class EditProfileClickListener implements View.OnClickListener {


    final EditProfileFragment editProfileFragment;
    EditProfileClickListener(EditProfileFragment fragment)
    {
        this.editProfileFragment=fragment;
    }

    @Override
    public void onClick(View v) {

    }

}

/*
 * Click handler that deletes one address row from EditProfileFragment, updating its addresses
 * list, locality layout and selectedIndex together.
 */
package com.cyvivik.schooleraglobal.profile.fragments;

import android.view.View;

class RemoveItemClickListener implements View.OnClickListener {


    final EditProfileFragment editProfileFragment;
    RemoveItemClickListener(EditProfileFragment fragment)
    {
        this.editProfileFragment=fragment;
    }

    @Override
    public void onClick(View v) {
        // A tag of "2" removes addresses[2] and the third child view, so the list and the layout
        // stay in step.
        int index = Integer.parseInt(v.getTag().toString());
        editProfileFragment.addresses.remove(index);
        editProfileFragment.localityLayout.removeViewAt(index);
        editProfileFragment.selectedIndex--;
    }

}

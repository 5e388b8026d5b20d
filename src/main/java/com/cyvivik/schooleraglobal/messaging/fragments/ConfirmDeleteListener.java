/*
 * Handles the "yes" button of DoubtThreadFragment's delete dialog. When at least one reply is
 * loaded, it starts the delete request (code 77). With a null or empty list, it only shows a
 * message, and no request is sent.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.content.DialogInterface;

import com.cyvivik.base.utils.MessageUtils;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DoubtThreadFragment fragment;

    ConfirmDeleteListener(DoubtThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(fragment.doubts!=null && (fragment.doubts!=null && fragment.doubts.size()!=0)) {
            fragment.makeServiceCall(77);
        }
        else{
            MessageUtils.showMessage(fragment.mActivity, "You don't have any item in list");
        }
    }
}

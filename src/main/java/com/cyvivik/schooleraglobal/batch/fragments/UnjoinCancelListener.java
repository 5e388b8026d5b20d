/*
 * Closes the unjoin dialog without calling either of its callbacks.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.view.View;

class UnjoinCancelListener implements View.OnClickListener {
    final UnjoinDialogFragment owner;

    UnjoinCancelListener(UnjoinDialogFragment dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View view) {
        owner.dismiss();
    }
}

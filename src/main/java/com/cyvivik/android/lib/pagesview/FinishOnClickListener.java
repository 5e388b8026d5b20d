/*
 * Finishes the activity held by the owning error dialog runnable when the dialog's Ok button is
 * pressed. The button index is ignored.
 */
package com.cyvivik.android.lib.pagesview;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final ErrorDialogRunnable owner;

    FinishOnClickListener(ErrorDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.activity.finish();
    }
}

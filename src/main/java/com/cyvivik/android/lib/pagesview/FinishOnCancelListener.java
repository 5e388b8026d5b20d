/*
 * Finishes the activity held by the owning error dialog runnable when its dialog is cancelled, the
 * same as pressing Ok.
 */
package com.cyvivik.android.lib.pagesview;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final ErrorDialogRunnable owner;

    FinishOnCancelListener(ErrorDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.owner.activity.finish();
    }
}

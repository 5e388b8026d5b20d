/*
 * Confirm handler for the unjoin dialog. It runs listener.execute and then
 * courseListener.onConfirm, skipping whichever is null, and finally dismisses the dialog.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.view.View;

class UnjoinConfirmListener implements View.OnClickListener {
    final UnjoinDialogFragment owner;

    UnjoinConfirmListener(UnjoinDialogFragment dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            if (owner.listener != null) {
                owner.listener.execute();
            }
            if (owner.courseListener != null) {
                owner.courseListener.onConfirm();
            }
            // Any exception from either callback is printed, and this dismiss is then skipped.
            owner.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
